/*
 * Dismiss callbacks shared by the listener interfaces that extend it.
 */
package callback;

public interface BaseListener {
    void onDisMiss();
   void onNoUiMiss();
}
