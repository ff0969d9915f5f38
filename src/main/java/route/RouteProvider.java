package route;

/**
 * Marker for the routed module contracts under com.common.route that the program registers with ServiceLocator.
 */
public interface RouteProvider {
}
