// Stand-in for Google Mobile Ads' initialization listener (not served here).
package h2;

public interface c_2 {
    void a(b_2 initializationStatus);
}
