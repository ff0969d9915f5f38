/*
 * Callback with a single no-argument method that signals a permission flow has ended.
 */
package app.permission;

public interface OnPermissionCompleteListener {
    void onComplete();
}
