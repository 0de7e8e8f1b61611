// Stand-in for Audience Network's Ad (not served here; ad services are not rebuilt).
package com.facebook.ads;

public interface Ad {
}
