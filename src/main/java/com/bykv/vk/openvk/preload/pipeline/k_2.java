/*
 * Retrying interceptor: it passes a(), by default the input itself, to the next context. After
 * each failure it asks a(Throwable) whether to try again, and it rethrows the last error once the
 * answer is no.
 */
package com.bykv.vk.openvk.preload.pipeline;

public abstract class k_2<IN, OUT> extends d_2<IN, OUT> {
    private IN d;

    @Override
    public final Object a(b_2<OUT> context, IN input) throws Throwable {
        this.d = input;

        try {
            return context.a(a());
        } catch (i.a_2 exception) {
            return a(context, exception.getCause());
        } catch (Throwable throwable) {
            return a(context, throwable);
        }
    }

    protected final IN g() {
        return d;
    }

    private Object a(b_2<OUT> context, Throwable th) throws Throwable {
        // For example, if a(Throwable) answers true, true, false, the call runs three times in all
        // and the third error is thrown.
        while (a(th)) {
            try {
                return context.a(a());
            } catch (i.a_2 exception) {
                th = exception.getCause();
            } catch (Throwable throwable) {
                th = throwable;
            }
        }

        throw th;
    }

    protected OUT a() {
        return (OUT) d;
    }

    protected abstract boolean a(Throwable throwable);
}
