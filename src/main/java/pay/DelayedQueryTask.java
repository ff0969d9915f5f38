/*
 * Holds every argument of one status poll. Each time the Handler runs it, it sends a versioned
 * form POST through PayNetRequest with a new DelayedQueryCallback. That callback reads the public
 * fields: owner supplies the Handler and the status check, attempts is the counter shared by all
 * runs, and runnables holds this task so it can be reposted.
 */
package pay;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

public class DelayedQueryTask implements Runnable {

    public final DelayedQuery owner;
    public final Object requestObj;
    public final String baseUrl;
    public final String action;
    public final Type type;
    public final String version;
    public final String pver;
    /**
     * Only logged by the callback; the retry budget itself is kept in attempts.
     */
    public final int delayTimes;
    public final AtomicInteger attempts;
    public final ResponseCallback callback;
    public final Runnable[] runnables;

    public DelayedQueryTask(DelayedQuery owner, Object requestObj, String baseUrl, 
                            String action, Type type, String version, String pver, 
                            int delayTimes, AtomicInteger attempts, ResponseCallback callback, 
                            Runnable[] runnables) {
        this.owner = owner;
        this.requestObj = requestObj;
        this.baseUrl = baseUrl;
        this.action = action;
        this.type = type;
        this.version = version;
        this.pver = pver;
        this.delayTimes = delayTimes;
        this.attempts = attempts;
        this.callback = callback;
        this.runnables = runnables;
    }

    @Override
    public void run() {
        PayNetRequest.postFormVersioned(this.requestObj, this.baseUrl, this.action, this.type, this.version, this.pver, new DelayedQueryCallback(this));
    }
}
