/*
 * Runs a named branch like a_2 but falls back on failure: when the chosen branch throws, the
 * subclass's a(input, throwable, currentBranchName) names the next branch to try. The loop ends
 * when a branch succeeds or when a name has no branch. In that case it raises
 * IllegalArgumentException with that name.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.List;

public abstract class j_2<I, O> extends l_2<I, O> {
    private String d;

    @Override
    public final Object a(com.bykv.vk.openvk.preload.a.b_2<O> pipelineContext, I input)
            throws Throwable {

        new m<>(pipelineContext);

        d = a(input);
        l_2.a_2 branch = a().get(d);

        while (branch != null) {
            List<h_2> interceptorSpecs = branch.a;
            try {
                // Errors raised while passing the output on through the outer context also trigger
                // a fallback, because that call is inside the same try.
                Object output = c_2.a(interceptorSpecs, ((i) pipelineContext).a, this).a(input);

                if (!l_2.a(interceptorSpecs))
                    return output;

                return pipelineContext.a((O) output);
            } catch (i.a_2 chainException) {
                Throwable throwable = chainException.getCause();

                new m<>(pipelineContext);

                d = a(input, throwable, d);
                branch = a().get(d);
            } catch (Throwable throwable) {
                new m<>(pipelineContext);

                d = a(input, throwable, d);
                branch = a().get(d);
            }
        }

        throw new IllegalArgumentException("can not found branch，branch name is：" + d);
    }

    protected abstract String a(I input);

    protected abstract String a(I input, Throwable throwable, String currentBranchName);
}
