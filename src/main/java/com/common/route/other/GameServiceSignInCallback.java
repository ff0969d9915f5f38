/*
 * Sign-in result callback: a user id on success, or an int code and a message on failure.
 */
package com.common.route.other;

public interface GameServiceSignInCallback {
    void onSignInSuccess(String userId);

    void onSignInFailed(int code, String message);
}
