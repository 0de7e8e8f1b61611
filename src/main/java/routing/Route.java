package routing;

/**
 * The target of an HTTP connection, host and port; equal targets are the same route.
 */
public final class Route {
    private final String host;
    private final int port;

    public Route(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean equals(Object other) {
        // Host matching is case-sensitive, so "A" and "a" on one port are two routes.
        return other instanceof Route && ((Route) other).host.equals(host) && ((Route) other).port == port;
    }

    @Override
    public int hashCode() {
        // Equal routes hash alike, for example ("a", 80) gives 97 * 31 + 80 = 3087.
        return host.hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
