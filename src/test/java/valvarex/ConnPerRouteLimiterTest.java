/*
 * Checks ConnPerRouteLimiter's per-route maximum. It is two by default, otherwise the value given
 * to the constructor or to setDefaultMaxPerRoute. A zero or negative maximum, or a null route,
 * throws IllegalArgumentException.
 */
package valvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import routing.Route;

/**
 * ConnPerRouteLimiter.
 */
public class ConnPerRouteLimiterTest {
    private final Route route = new Route("example.org", 443);

    @Test
    public void everyRouteGetsTheDefaultOfTwoOrTheOneSet() {
        ConnPerRouteLimiter limiter = new ConnPerRouteLimiter();
        assertEquals(2, limiter.getMaxPerRoute(route));
        limiter.setDefaultMaxPerRoute(5);
        // A new but equal Route also gets 5, so the default applies to every route.
        assertEquals(5, limiter.getMaxPerRoute(new Route("example.org", 443)));
        assertEquals(7, new ConnPerRouteLimiter(7).getMaxPerRoute(route));
    }

    @Test
    public void aRejectedValueKeepsTheDefaultAndANullRouteIsRefused() {
        ConnPerRouteLimiter limiter = new ConnPerRouteLimiter(3);
        IllegalArgumentException zero = assertThrows(IllegalArgumentException.class, () -> limiter.setDefaultMaxPerRoute(0));
        // Matches the message exactly, spelling included.
        assertEquals("Defautl max per route may not be negative or zero", zero.getMessage());
        assertThrows(IllegalArgumentException.class, () -> limiter.setDefaultMaxPerRoute(-1));
        // The refused calls leave the earlier 3 in place.
        assertEquals(3, limiter.getMaxPerRoute(route));
        assertThrows(IllegalArgumentException.class, () -> new ConnPerRouteLimiter(0));

        IllegalArgumentException noRoute = assertThrows(IllegalArgumentException.class, () -> limiter.getMaxPerRoute(null));
        assertEquals("HTTP route may not be null", noRoute.getMessage());
    }
}
