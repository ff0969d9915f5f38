package gametask;

import app.chain.ChainTask;

/**
 * A step of the game's first-scene chain that may hold the chain back (a forced update, a pending
 * payment) until it lets it proceed.
 */
public interface Interceptor extends ChainTask {

    interface Chain {
        void proceed();
    }

    void intercept(Chain next);

    @Override
    default void execute(Callback callback) {
        intercept(callback::runNext);
    }
}
