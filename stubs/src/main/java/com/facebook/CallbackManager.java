/*
 * Stand-in for the Facebook SDK's CallbackManager: it hands activity results to the login
 * callback registered with it. No Facebook screen is ever started here, so no result is for it.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
