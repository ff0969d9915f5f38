/*
 * Runnable that writes an InterSplashView's current countdown into its label and reveals the skip
 * text while the view is enabled.
 */
package app.ads2;

import android.view.View;

import com.tp.adx.sdk.ui.InterSplashView;

public final class CountdownTask implements Runnable {
    public final InterSplashView host;

    public CountdownTask(InterSplashView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // A countdown of 5 is shown as "5s".
        host.countdownText.setText(host.countdown + "s");
        if (host.enabled) {
            host.skipTextView.setVisibility(View.VISIBLE);
        }
    }
}
