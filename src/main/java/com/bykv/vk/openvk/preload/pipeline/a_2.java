/*
 * Runs one named branch of interceptor specs as a nested chain under this interceptor. The
 * subclass picks the branch name through a(input), and a name with no branch raises
 * IllegalArgumentException.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.List;

public abstract class a_2<I, O> extends l_2<I, O> {

    @Override
    public final Object a(com.bykv.vk.openvk.preload.a.b_2<O> pipelineContext, I input)
            throws Throwable {
        new m<>(pipelineContext);

        String branchName = a(input);
        l_2.a_2 branch = a().get(branchName);
        if (branch == null) throw new IllegalArgumentException("can not found branch, branch name is：" + branchName);

        List<h_2> interceptorSpecs = branch.a;

        com.bykv.vk.openvk.preload.a.b_2<I> context = c_2.a(interceptorSpecs, ((i) pipelineContext).a, this);
        Object output = context.a(input);
        // Only a branch whose last spec is f hands its output on to the outer context; any other
        // branch's output is returned directly.
        if (!l_2.a(interceptorSpecs))
            return output;

        return pipelineContext.a((O) output);
    }

    protected abstract String a(I input);
}
