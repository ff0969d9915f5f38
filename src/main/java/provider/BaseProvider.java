package provider;

/**
 * Marker for the module contracts under com.common.route that the program registers with ServiceLocator.
 */
public interface BaseProvider {
}
