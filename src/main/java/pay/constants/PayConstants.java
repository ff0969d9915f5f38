/*
 * Declares an empty final class with no constants or methods.
 */
package pay.constants;

public final class PayConstants {
}
