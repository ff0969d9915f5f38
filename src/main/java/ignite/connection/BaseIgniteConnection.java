package ignite.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.ignite.auth.CredentialsCallback;
import app.sync.ConfigSyncer;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;
import com.fyber.inneractive.sdk.ignite.h_2;

/**
 * A connection to the Ignite service: binding, credentials and its state.
 */
public abstract class BaseIgniteConnection implements ServiceConnection, CredentialsCallback {
    protected final ConfigSyncer configSyncer;
    protected final h_2 igniteLoader;

    public BaseIgniteConnection(ConfigSyncer configSyncer, h_2 igniteLoader) {
        this.configSyncer = configSyncer;
        this.igniteLoader = igniteLoader;
    }

    public abstract void onIgniteServiceBound(ComponentName componentName, IBinder iBinder);

    public abstract void reportError(String msg);

    public abstract void setToken(String token);

    public abstract void requestCredentials(String data);

    public abstract boolean isConnecting();

    public abstract boolean isReady();

    public abstract boolean isActive();

    public abstract Context getContext();

    public abstract boolean isBound();

    public abstract IIgniteServiceAPI getService();

    public abstract void disconnect();

    public abstract void unbindService();
}
