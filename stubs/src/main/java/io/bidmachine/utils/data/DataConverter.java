/* Stand-in for the BidMachine SDK: its data helper types. */
package io.bidmachine.utils.data;

/** Converts values to typed ones, with a fallback for a value that does not convert. */
public interface DataConverter {
    Object toOrNull(Object source, Object fallback) throws Exception;

    Boolean toBooleanOrNull(Object source);

    Boolean toBooleanOrNull(Object source, Boolean fallback);

    Integer toIntegerOrNull(Object source);

    Integer toIntegerOrNull(Object source, Integer fallback);

    Float toFloatOrNull(Object source);

    Float toFloatOrNull(Object source, Float fallback);

    Double toDoubleOrNull(Object source);

    Double toDoubleOrNull(Object source, Double fallback);

    String toStringOrNull(Object source, String fallback);
}
