package callback;

/**
 * Adds onRelogin to the dismiss callbacks from BaseListener.
 */
public interface LoginNoticeListener extends    BaseListener {
    void onRelogin();

    @Override
    void onDisMiss();

}
