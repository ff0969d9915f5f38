package ignite.connection;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import app.sync.ConfigSyncer;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;
import com.fyber.inneractive.sdk.ignite.h_2;

/**
 * No-op Ignite connection: every callback is ignored and every query reports false or null.
 **/
public final class IgniteServiceConnection extends BaseIgniteConnection {

    /**
     * Creates a new connection
     *
     * @param configSyncer {@link ConfigSyncer} instance passed to the base connection.
     * @param igniteLoader {@link h_2} instance passed to the base connection.
     */
    public IgniteServiceConnection(final ConfigSyncer configSyncer,
                                   final h_2 igniteLoader) {
        // The dependencies are handed to the base class even though no method here uses them.
        super(configSyncer, igniteLoader);
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
        // No-Op
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // No-Op
    }

    @Override
    public final void onIgniteServiceBound(final ComponentName componentName, final IBinder iBinder) {
        // No-Op
    }

    @Override
    public final void reportError(final String msg) {
        // No-Op
    }

    @Override
    public final void setToken(final String token) {
        // No-Op
    }

    @Override
    public final void requestCredentials(final String data) {
        // No-Op
    }

    @Override
    public final boolean isConnecting() {
        // Always false, so callers never wait on a pending connection.
        return false;
    }

    @Override
    public final void onCredentialsRequestSuccess(final String encryptedCredentials, final String iv) {
        // No-Op
    }

    @Override
    public final void onCredentialsRequestFailed(final String errorMsg) {
        // No-Op
    }

    @Override
    public final boolean isReady() {
        // With isReady, isActive and isBound all false, callers should not call into getService.
        return false;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final Context getContext() {
        // Both getContext and getService return null, so callers must check for null before use.
        return null;
    }

    @Override
    public final boolean isBound() {
        return false;
    }

    @Override
    public final IIgniteServiceAPI getService() {
        return null;
    }

    @Override
    public final void disconnect() {
        // No-Op
    }

    @Override
    public final void unbindService() {
        // No-Op
    }
}
