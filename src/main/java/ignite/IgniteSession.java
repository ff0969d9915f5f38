/*
 * Holds an Ignite service API and its callback listener, and builds authCallback from this session
 * in the constructor. All three fields are public and mutable.
 */
package ignite;

import com.digitalturbine.ignite.authenticator.callbacks.b_2;
import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import app.ignite.auth.IgniteServiceCallback;

public final class IgniteSession {

  public IIgniteServiceAPI service;

  public IgniteServiceCallback listener;
  public b_2 authCallback;

  public IgniteSession(IIgniteServiceAPI service, IgniteServiceCallback listener) {
    this.listener = listener;
    this.authCallback = new b_2(this);
    this.service = service;
  }
}
