/*
 * Declares a final class with no fields, methods or constructors.
 */
package app.reserved;

public final class EmptyHolder {
}
