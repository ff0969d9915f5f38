/*
 * Builds the entry context of an interceptor chain, starting at index 0 of the given specs.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c_2 {

    static <IN> b_2<IN> a(List<h_2> specs, e_2 listener, d_2 parent) {
        if (specs == null)
            throw new IllegalArgumentException("interceptors == null !");
        if (listener == null) listener = new e_2.a_2();
        // Copying the specs into an unmodifiable list means later edits to the caller's list do
        // not change the chain.
        return new i(Collections.unmodifiableList(new ArrayList<>(specs)), 0, listener, parent);
    }

    public static <IN> b_2<IN> a(List<h_2> specs, e_2 listener) {
        return a(specs, listener, null);
    }
}
