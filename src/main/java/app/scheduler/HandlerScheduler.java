/*
 * Runs tasks on the thread of one Android Handler after a delay given in any TimeUnit, converted
 * to milliseconds. schedule posts a task straight to the handler. Workers from createWorker tag
 * their messages with themselves, so disposing a worker drops all of its pending tasks at once.
 * Every task is passed through ErrorHandler.wrap and then put inside a DelayedRunnable, which
 * reports a thrown error instead of letting it reach the handler's thread.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import common.lifecycle.Disposable;

import io.reactivex.disposables.Disposables;

import plugins.ErrorHandler;

import reactive.BannerAdapter;

import java.util.concurrent.TimeUnit;

final class HandlerScheduler extends BannerAdapter
{
    private final Handler handler;
    
    HandlerScheduler(final Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public Worker createWorker() {
        return new HandlerWorker(this.handler);
    }
    
    /**
     * A delay of 2 with TimeUnit.SECONDS posts after 2000 ms. The returned DelayedRunnable cancels
     * only this one task.
     */
    @Override
    public Disposable schedule(Runnable runnable, final long n, final TimeUnit timeUnit) {
        if (runnable == null) {
            throw new NullPointerException("run == null");
        }
        if (timeUnit == null) {
            throw new NullPointerException("unit == null");
        }
        runnable = (Runnable)ErrorHandler.wrap(runnable);
        final DelayedRunnable delayedRunnable = new DelayedRunnable(this.handler, runnable);
        this.handler.postDelayed(delayedRunnable, timeUnit.toMillis(n));
        return delayedRunnable;
    }
    
    /**
     * Disposing it removes the callback from the handler's queue, so a task that has not started
     * yet never runs.
     */
    private static final class DelayedRunnable implements Runnable, Disposable
    {
        private final Handler handler;
        private final Runnable run;
        private volatile boolean disposed;
        
        DelayedRunnable(final Handler handler, final Runnable run) {
            this.handler = handler;
            this.run = run;
        }
        
        @Override
        public void dispose() {
            this.disposed = true;
            this.handler.removeCallbacks((Runnable)this);
        }
        
        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
        
        @Override
        public void run() {
            try {
                this.run.run();
            }
            catch (Throwable t) {
                // Any Throwable thrown by the task, errors included, goes to ErrorHandler.report
                // instead of crashing the looper thread.
                ErrorHandler.report(t);
            }
        }
    }
    
    private static final class HandlerWorker extends Worker
    {
        private final Handler handler;
        /**
         * Volatile, so a dispose on another thread is seen by schedule.
         */
        private volatile boolean disposed;
        
        HandlerWorker(final Handler handler) {
            this.handler = handler;
        }
        
        @Override
        public Disposable schedule(Runnable runnable, final long n, final TimeUnit timeUnit) {
            if (runnable == null) {
                throw new NullPointerException("run == null");
            }
            if (timeUnit == null) {
                throw new NullPointerException("unit == null");
            }
            // A disposed worker posts nothing and returns without scheduling.
            if (this.disposed) {
                return Disposables.AR();
            }
            final DelayedRunnable delayedRunnable = new DelayedRunnable(this.handler, ErrorHandler.wrap(runnable));
            final Message message = Message.obtain(this.handler, (Runnable)delayedRunnable);
            // Tag the message with this worker so dispose() can remove all of its messages
            message.obj = this;
            this.handler.sendMessageDelayed(message, timeUnit.toMillis(n));
            // The second check covers a dispose on another thread that ran between the first check
            // and the send; that dispose's removal could miss this message, so it is removed here.
            if (this.disposed) {
                this.handler.removeCallbacks((Runnable)delayedRunnable);
                return Disposables.AR();
            }
            return delayedRunnable;
        }
        
        @Override
        public void dispose() {
            this.disposed = true;
            this.handler.removeCallbacksAndMessages((Object)this);
        }
        
        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }
}
