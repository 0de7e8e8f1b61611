// Stand-in for Audience Network's cache flags (not served here).
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
