package callback;

/**
 * Switch account, log out and delete account; onDisMiss is redeclared from BaseListener without change.
 */
public interface ActSecurityListener extends    BaseListener {
    void onSwitchAccount();

    void onLogout();

    void onCancelAccount();

    @Override
    void onDisMiss();

}
