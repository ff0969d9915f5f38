package com.common.common.managers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands each call on a manager interface to the registered implementation's method of the same
 * name and parameter types; the implementation need not declare the interface.
 */
public class CommonInvocationHandler implements InvocationHandler {
    private final Object target;

    public CommonInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Method impl = target.getClass().getMethod(method.getName(), method.getParameterTypes());
        try {
            return impl.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
