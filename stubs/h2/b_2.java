// Stand-in for Google Mobile Ads' initialization status (not served here).
package h2;

public class b_2 {
}
