/*
 * Declares an empty marker interface with no methods or constants.
 */
package app.game;

public interface Playable {
}
