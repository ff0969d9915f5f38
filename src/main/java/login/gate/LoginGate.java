/*
 * Three yes-or-no checks, enter, exit and skip, each for a Disposable owner.
 */
package login.gate;

import common.lifecycle.Disposable;

public interface LoginGate {
    boolean canEnter(Disposable owner);

    boolean canExit(Disposable owner);

    boolean canSkip(Disposable owner);
}
