/* Stand-in for the result type of the gRPC slice's io.grpc.internal.NullableResultProvider, which the tree lacks;
   nothing reads a member of it. */
package io.grpc.internal;

/** A result that a provider looks up; it may be absent. */
public class TrackedResult {
}
