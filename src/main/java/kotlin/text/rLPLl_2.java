/*
 * Declares an empty final class that has no members at all.
 */
package kotlin.text;

public final class rLPLl_2 {
}
