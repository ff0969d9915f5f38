package app.chain;

/**
 * A link of a task chain: it does its work and then lets the chain run the next link.
 */
public interface ChainTask {

    /** The chain, told to run the next link. */
    interface Callback {
        void runNext();
    }

    void execute(Callback callback);
}
