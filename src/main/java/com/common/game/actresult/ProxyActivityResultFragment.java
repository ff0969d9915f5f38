package com.common.game.actresult;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * A headless fragment that starts an activity for its result and hands the result to the
 * caller's callback, so that pages without onActivityResult can wait for one.
 */
public class ProxyActivityResultFragment extends Fragment {
    private static final int REQUEST_CODE = 0x7A11;

    private boolean active;
    private ActivityResultHelper.ResultCallback callback;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void startForResult(Intent intent, ActivityResultHelper.ResultCallback callback) {
        this.callback = callback;
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHelper.ResultCallback pending = callback;
        if (requestCode == REQUEST_CODE && active && pending != null) {
            callback = null;
            pending.onResult(data);
        }
    }
}
