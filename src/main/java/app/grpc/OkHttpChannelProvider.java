/*
 * Plugs an OkHttp-based channel builder into gRPC's provider discovery; it always reports itself
 * available and creates each builder directly from the target string.
 */
package app.grpc;

import io.grpc.Internal;
import io.grpc.ManagedChannelProvider;
import io.grpc.PIyuE_2;
import io.grpc.okhttp.OkHttpChannelBuilder;

@Internal
public final class OkHttpChannelProvider extends ManagedChannelProvider {
  @Override
  public boolean isAvailable() {
    return true;
  }

  /**
   * Priority is 8 when PIyuE_2.AR returns true for this class's loader and 3 otherwise; gRPC picks
   * the available provider with the highest priority.
   */
  @Override
  public int priority() {
    return PIyuE_2.AR(OkHttpChannelProvider.class
        .getClassLoader()) ? 8 : 3;
  }

  @Override
  public OkHttpChannelBuilder builderForTarget(String targetuser) {
    return OkHttpChannelBuilder.forTarget(targetuser);
  }
}
