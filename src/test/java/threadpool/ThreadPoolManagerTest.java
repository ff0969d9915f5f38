package threadpool;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The request pool runs every task it is given, also while all of its 400 threads are busy. */
public class ThreadPoolManagerTest {
    @Test
    public void aRequestBeyondTheBusyThreadsStillRuns() throws Exception {
        CountDownLatch busy = new CountDownLatch(400);
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < 400; i++) {
            TaskExecutor.executeRequest(new NamedTask("busy") {
                @Override
                public void execute() {
                    busy.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                    }
                }
            });
        }
        assertTrue(busy.await(10, TimeUnit.SECONDS));
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        TaskExecutor.executeRequest(new NamedTask("extra") {
            @Override
            public void execute() {
                ranOn.set(Thread.currentThread());
                ran.countDown();
            }
        });
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ranOn.get());
        release.countDown();
    }
}
