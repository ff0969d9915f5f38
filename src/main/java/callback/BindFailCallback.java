package callback;

/**
 * Switch account and continue binding (log in to the existing account), plus the dismiss callbacks from BaseListener.
 */
public interface BindFailCallback extends BaseListener {

    void onSwitchAccount();

    void onContinueBind();

}
