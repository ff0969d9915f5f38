/*
 * Empty abstract base type for error holders, declaring no members.
 */
package app.error;

public abstract class AbstractErrorHolder {
}
