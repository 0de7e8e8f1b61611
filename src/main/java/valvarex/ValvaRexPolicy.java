package valvarex;

import routing.Route;

/**
 * How many connections a route may hold at once.
 */
public interface ValvaRexPolicy {
    /**
     * The argument is a Route, whose equality is host and port only.
     */
    int getMaxPerRoute(Route route);
}
