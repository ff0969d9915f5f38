package dialog;

/**
 * Told when a dialog comes up and when it goes away.
 */
public interface DialogStateListener {
    void onStart();

    void onStop();
}
