package callback;

/**
 * setEnabled and setVisible return a LoginCallback, so calls can be chained.
 */
public interface LoginCallback {
    void setListener(final ResultCallback listener);

    void reset();

    boolean isActive();

    void setFlag(final boolean configurable);

    void refresh();

    void finish();

    void setStep(final int loginResultStep);

    void start();

    void setValue(final String data, final String storeKey);

    void setMode(int errorCode);

    boolean isReady();

    LoginCallback setEnabled(final boolean stepFinished);

    LoginCallback setVisible(boolean setDefaultIcon);
}
