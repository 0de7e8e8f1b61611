/*
 * Answers how many connections a route may use: getMaxPerRoute returns a route's own entry from a
 * concurrent map if present, else a volatile default of 2 unless the constructor is given another
 * value.
 */
package valvarex;

import checks.ArgumentChecks;
import routing.Route;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据HTTP route进行限制的连接策略，默认最大并发数为2
 * */
@Deprecated
public final class ConnPerRouteLimiter implements ValvaRexPolicy {
	
	/**
	 * volatile so a default set on one thread is seen by threads reading limits.
	 */
	private volatile int maxPerRoute;
	private final ConcurrentHashMap<Route,Integer> routeLimits;
	
	public ConnPerRouteLimiter(){
		this(2);
	}
	
	public ConnPerRouteLimiter(int maxPerRoute){
		this.routeLimits = new ConcurrentHashMap<Route,Integer>();
		this.setDefaultMaxPerRoute(maxPerRoute);
	}

	@Override
	public int getMaxPerRoute(Route route) {
		ArgumentChecks.checkNotNull(route, "HTTP route");
		// A route-specific entry takes precedence over the default.
		Integer limit = this.routeLimits.get(route);
		if (limit != null) {
			return limit;
		} else {
			return this.maxPerRoute;
		}
	}
	
	public void setDefaultMaxPerRoute(int max) {
		// The new default is checked by ArgumentChecks.checkNumber before it replaces the old one.
		ArgumentChecks.checkNumber(max, "Defautl max per route");
		this.maxPerRoute = max;
	}
	

	@Override
	public String toString() {
		return this.routeLimits.toString();
	}
}
