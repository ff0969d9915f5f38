/*
 * Runtime annotation that tags a component class with its scene name and with the thread its code
 * should run on, main by default.
 */
package com.vallania.sdk.flow.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SceneComponent {
    String value();
    ThreadMode threadMode() default ThreadMode.MAIN;
    enum ThreadMode {
        MAIN, BACKGROUND
    }
}
