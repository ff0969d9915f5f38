/*
 * Generic supplier contract: get returns a value of type T.
 */
package activityview;

public interface ValueProvider<T> {

    T get();
}
