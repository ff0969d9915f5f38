/*
 * Returns its input unchanged; a branch whose last spec is f passes its output on to the enclosing
 * context.
 */
package com.bykv.vk.openvk.preload.pipeline;

public class f extends d_2 {

    @Override
    public final Object a(b_2 context, Object input) throws Throwable {
        return input;
    }
}
