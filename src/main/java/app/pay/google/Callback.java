/*
 * Declares a single no-argument completion hook, onComplete, for implementers.
 */
package app.pay.google;

public interface Callback {
    public void onComplete();
}
