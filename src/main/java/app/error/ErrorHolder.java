/*
 * Mutable container for a single exception, which stays null until set.
 */
package app.error;

public class ErrorHolder extends AbstractErrorHolder {

    private Exception exception;

    public Exception getException() {
        return this.exception;
    }

    public void setException(Exception exc) {
        this.exception = exc;
    }
}
