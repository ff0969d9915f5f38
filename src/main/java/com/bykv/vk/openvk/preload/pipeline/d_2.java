/*
 * Base of the interceptors. A setup call binds the context, parent, input, listener and arguments,
 * and the subclass then does its work in a(context, input). The package-private hooks forward
 * events to the listener only when one is set.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.concurrent.atomic.AtomicLong;

public abstract class d_2<IN, OUT> {
    private long g;
    private static AtomicLong d = new AtomicLong();

    IN b;

    OUT c;
    private com.bykv.vk.openvk.preload.a.b.a_2 e;
    private b_2 f;
    d_2 a;

    final void a(b_2 context, d_2 parent, IN input, com.bykv.vk.openvk.preload.a.b.a_2 listener, Object[] args) {
        this.f = new m<>(context);
        this.a = parent;
        this.b = input;
        this.e = listener;
        if (parent != null) {
            // Nested interceptors share their parent's pipeline id, so a whole tree of chains
            // carries one id.
            this.g = parent.g;
        } else {
            g = d.getAndIncrement();
            // getAndIncrement wraps past Long.MAX_VALUE to a negative value, and this exception
            // then ends id allocation.
            if (g < 0) throw new RuntimeException("Pipeline ID use up!");
        }

        // The args hook runs last, so subclasses such as l_2 can read their arguments after all
        // fields are set.
        a(args);
    }

    public final long b() {
        return g;
    }

    protected void a(Object... args) {
    }

    public abstract Object a(b_2<OUT> context, IN input) throws Throwable;

    final void c() {
        if(e == null) return;

        e.a(f, this);
    }

    final void d() {
        if(e == null) return;

        e.c(f, this);
    }

    final void e() {
        if (e == null) return;

        e.b(f, this);
    }

    public final OUT f() {
        return c;
    }

    final void b(Throwable throwable) {
        if(e == null) return;

        e.a(f, this, throwable);
    }

    final void c(Throwable throwable) {
        if(e == null) return;

        e.b(f, this, throwable);
    }

    protected final void d(Throwable throwable) {
        if(e == null) return;

        e.c(f, this, throwable);
    }
}
