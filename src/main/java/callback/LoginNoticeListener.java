package callback;

/**
 * Adds onAction to the dismiss callbacks from BaseListener.
 */
public interface LoginNoticeListener extends    BaseListener {
    void onAction();

    @Override
    void onDisMiss();

}
