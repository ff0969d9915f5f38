/*
 * Creates a LoginView for a Context and type string, and reports whether a given platform is
 * supported.
 */
package account.login3;

import android.content.Context;

import markers.Marker;

public interface LoginViewFactory extends Marker {
    LoginView createLoginView(Context context, String type);

    boolean isPlatformSupported(String platform);
}
