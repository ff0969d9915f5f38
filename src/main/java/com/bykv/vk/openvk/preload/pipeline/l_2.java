/*
 * Base for interceptors that run named branches. Setup takes the branch map as its single
 * argument, and the static check tells whether a branch ends with f. The nested builders register
 * branches and wrap the map into a spec.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class l_2<IN, OUT> extends d_2<IN, OUT> {
    private Map<String, a_2> d;

    l_2() {}

    final Map<String, a_2> a() {
        return d;
    }

    @Override
    protected final void a(Object... args) {
        super.a(args);
        // The map must arrive as the only argument and must not be null; anything else fails
        // setup.
        if (args == null || args.length != 1 || args[0] == null)
            throw new IllegalStateException("args error");

        try {
            //noinspection unchecked
            this.d = (Map<String, a_2>) args[0];
        } catch (ClassCastException exception) {
            // Raised when args[0] is not a Map at all; the key and value types are not checked
            // here.
            throw new IllegalArgumentException(exception);
        }
    }

    static boolean a(List<h_2> interceptorSpecs) {
        if (interceptorSpecs.isEmpty()) return false;

        // Compares the class exactly, so a subclass of f in last place does not count.
        return interceptorSpecs.get(interceptorSpecs.size() - 1).a == f.class;
    }

    public static final class b_2 {
        private Map<String, a_2> a = new HashMap<>();
        private com.bykv.vk.openvk.preload.a.b.a_2 b;

        /**
         * Returns the new branch's empty spec list for the caller to fill; a repeated name is
         * rejected.
         */
        public final a_2 a(String name) {
            if (a.containsKey(name)) {
                throw new IllegalArgumentException("duplicated branch name");
            }
            a_2 branch = new a_2();
            a.put(name, branch);
            return branch;
        }

        public final h_2 a(Class<? extends l_2> clazz) {
            // The branch map goes in as the single setup argument that l_2's setup reads.
            return h_2.a_2.a().a(clazz)
                .a(a).a(b).b();
        }
    }

    public final static class a_2 {
        List<h_2> a = new ArrayList<>();
        public final a_2 a(h_2 interceptorSpec) {
            a.add(interceptorSpec);
            return this;
        }

        public final a_2 a(List<h_2> interceptorSpecList) {
            a.addAll(interceptorSpecList);
            return this;
        }
    }
}
