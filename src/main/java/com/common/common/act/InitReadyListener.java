package com.common.common.act;

/**
 * A welcome helper that is told when the welcome page is ready for its init.
 */
public interface InitReadyListener {
    void notifyInitReady();
}
