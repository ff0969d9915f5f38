/* Stand-in for the BidMachine SDK: its data helper types. */
package io.bidmachine;

/** Maps one value to another. */
public interface Function<T, R> {
    R apply(T value) throws Exception;
}
