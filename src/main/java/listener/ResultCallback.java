/*
 * Accepts a Completion listener whose onComplete method takes no arguments.
 */
package listener;

public interface ResultCallback {
    void setListener(Completion listener);

    interface Completion {
        void onComplete();
    }
}
