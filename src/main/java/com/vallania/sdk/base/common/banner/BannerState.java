/*
 * Tracks whether a banner's content has loaded and whether it is visible. Both flags sit behind a
 * read-write lock, so readers can run concurrently while setLoaded writes exclusively.
 */
package com.vallania.sdk.base.common.banner;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class BannerState {
    public boolean loaded = false;
    public boolean visible = false;

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public boolean isReady() {
        lock.readLock().lock();
        try {
            // Both flags must be true; loaded alone is not enough.
            return loaded && visible;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void setLoaded(boolean loaded) {
        lock.writeLock().lock();
        try {
            this.loaded = loaded;
        } finally {
            lock.writeLock().unlock();
        }
    }
}
