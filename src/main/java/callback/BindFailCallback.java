package callback;

/**
 * Primary and secondary choices plus the dismiss callbacks from BaseListener.
 */
public interface BindFailCallback extends BaseListener {

    void onPrimary();

    void onSecondary();

}
