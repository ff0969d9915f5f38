package callback;

/**
 * The game's login callback. setVisitor and setUiMode return a LoginCallback, so calls can be chained.
 */
public interface LoginCallback {
    void addListener(final ResultCallback listener);

    void onDismiss();

    boolean isUiMode();

    void notifyResults(final boolean status);

    void onLoginSuccess();

    void onExit();

    void onCancel(final int lastLoginStatus);

    void onOffline();

    void onLoginFailed(final String loginErrorCode, final String loginErrorMsg);

    void onLogout(int errorCode);

    boolean isVisitor();

    LoginCallback setVisitor(final boolean visitor);

    LoginCallback setUiMode(boolean uiMode);
}
