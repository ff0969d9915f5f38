/*
 * Callback interface that pairs success and failure notifications for a service connection and for
 * authentication, plus one for an unsupported case.
 */
package app.ignite.auth;

import android.content.ComponentName;
import android.os.IBinder;

public interface IgniteServiceCallback {

    public void onIgniteServiceConnected(ComponentName name, IBinder service);
    public void onIgniteServiceConnectionFailed(String errMsg);

    public void onOdtUnsupported();

    public void onIgniteServiceAuthenticated(String credentials);
    public void onIgniteServiceAuthenticationFailed(String errMsg);
}
