package callback;

/**
 * Three choices; onDisMiss is redeclared from BaseListener without change.
 */
public interface ActSecurityListener extends    BaseListener {
    void onPositive();

    void onNegative();

    void onNeutral();

    @Override
    void onDisMiss();

}
