/*
 * Declares a single lookup that returns a TrackedResult or null, for callers on any thread.
 */
package io.grpc.internal;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Provides a result that may be {@code null}.
 */
@ThreadSafe
interface NullableResultProvider {
  @Nullable TrackedResult findResult();
}
