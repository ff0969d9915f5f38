/*
 * Runs one context call as a Runnable. The result goes to a results list, or the failure goes to
 * an errors list and is reported through the interceptor's d.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class g_2$1 implements Runnable {
   private g_2 f;
   private b_2 a;
   private Object b;
   private List c;
   private List d;
   private CountDownLatch e;

   g_2$1(g_2 interceptor, b_2 context, Object input, List results, List errors, CountDownLatch latch) {
      f = interceptor;
      a = context;
      b = input;
      c = results;
      d = errors;
      e = latch;
   }

   @Override
   public final void run() {
      try {
         try {
            c.add(a.a(b));
         } catch (i.a_2 exception) {
            // An i.a_2 is unwrapped, so the error list and the report hold its cause.
            Throwable err = exception.getCause();

            d.add(err);

            f.d(err);
         } catch (Throwable throwable) {
            d.add(throwable);

            f.d(throwable);
         }
      } finally {
         // Counting down in finally releases the waiting thread on success and failure alike.
         e.countDown();
      }

   }
}
