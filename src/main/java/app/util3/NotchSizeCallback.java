package app.util3;

/**
 * Told the height of the screen's notch (0 when there is none) once it is known.
 */
public interface NotchSizeCallback {
    void onComplete(int notchHeight);
}
