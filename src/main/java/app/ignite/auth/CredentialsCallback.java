/*
 * Receives either an email with credentials or an error message from a credentials request.
 */
package app.ignite.auth;

public interface CredentialsCallback {
    void onCredentialsRequestSuccess(String email, String credentials);
    void onCredentialsRequestFailed(String errMsg);
}
