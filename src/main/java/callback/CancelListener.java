/*
 * Listener that adds a confirm callback; onDisMiss is redeclared without change.
 */
package callback;

public interface CancelListener extends BaseListener {
    void onConfirm();

    @Override
    void onDisMiss();

}
