/*
 * Describes one interceptor to create: its class, an optional listener and optional setup
 * arguments, assembled through the nested builder.
 */
package com.bykv.vk.openvk.preload.pipeline;

public final class h_2 {
    private com.bykv.vk.openvk.preload.a.b.a_2 b;

    Class<? extends d_2> a;

    private Object[] c;

    private h_2(a_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        // Building without setting a class fails here, so every built spec names an interceptor
        // class.
        if(a == null)
            throw new IllegalArgumentException("Interceptor class == null");
    }

    final com.bykv.vk.openvk.preload.a.b.a_2 a() {
        return b;
    }

    final Object[] b() {
        return c;
    }

    public final static class a_2 {
        private Class<? extends d_2> a;
        private com.bykv.vk.openvk.preload.a.b.a_2 b;
        private Object[] c;

        public static a_2 a() {
            return new a_2();
        }

        private a_2() {}

        public final h_2 b() {
            return new h_2(this);
        }

        public final a_2 a(Class<? extends d_2> clazz) {
            if(clazz == null)
                throw new IllegalArgumentException("interceptor class == null");
            this.a = clazz;
            return this;
        }

        public final a_2 a(com.bykv.vk.openvk.preload.a.b.a_2 listener) {
            this.b = listener;
            return this;
        }

        /**
         * Because this overload takes varargs, a single argument that is not a listener, such as
         * the branch Map, lands here as a one-element array.
         */
        public final a_2 a(Object... args) {
            this.c = args;
            return this;
        }
    }
}
