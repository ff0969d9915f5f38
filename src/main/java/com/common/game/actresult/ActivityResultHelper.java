/*
 * Starts an activity for a result through a ProxyActivityResultFragment. The helper adds that
 * fragment, with no view, to a FragmentActivity when constructed, and passes each start request
 * and its callback on to it.
 */
package com.common.game.actresult;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ActivityResultHelper {

    private ProxyActivityResultFragment fragment;

    public interface ResultCallback {
        void onResult(Intent data);
    }


    private final String fragmentTag = "COM-ProxyActivityResult";
    private ProxyActivityResultFragment addFragment(FragmentActivity activity) {
        ProxyActivityResultFragment fragment = new ProxyActivityResultFragment();
        fragment.setActive(true);
        FragmentManager fm = activity.getSupportFragmentManager();
        // Executing pending transactions right away attaches the fragment before the constructor
        // returns. Every new helper adds one more fragment under the same tag.
        fm.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss();
        fm.executePendingTransactions();
        return fragment;
    }


    public void startForResult(Intent intent, ResultCallback callback) {
        fragment.startForResult(intent, callback);
    }

    public ActivityResultHelper(Context context) {
        // A Context that is not a FragmentActivity fails this cast with ClassCastException.
        this((FragmentActivity) context);
    }

    public ActivityResultHelper(FragmentActivity context) {
        this.fragment = addFragment(context);
    }
}
