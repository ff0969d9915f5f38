/*
 * Declares an empty marker interface with nothing to implement.
 */
package app.callbacks;

public interface Marker {
}
