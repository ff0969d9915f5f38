/*
 * On API levels below 26, replaces Toast's cached sService with a dynamic proxy over
 * INotificationManager. The proxy forwards every call to the real service obtained from
 * Toast.getService. On enqueueToast it first swaps the mHandler of the toast's TN object for a
 * ToastHandlerProxy. That proxy's dispatchMessage prints a WindowManager.BadTokenException instead
 * of letting it propagate.
 */
package app.compat;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastServiceHook {
    private static String enqueueToastName = "enqueueToast";

    public static String getEnqueueToastName() {
        return enqueueToastName;
    }

    // Proxies the toast service so each toast handler ignores BadTokenException.
    public static void hookToastService() {
        if (Build.VERSION.SDK_INT >= 26) {
            return;
        }
        try {
            Class<?> notificationManagerClass = Class.forName("android.app.INotificationManager");
            Method method = Toast.class.getDeclaredMethod("getService");
            method.setAccessible(true);
            // getService runs first so the real service object is captured before sService is
            // overwritten with the proxy.
            final Object iNotificationManagerService = method.invoke(null);
            Field field = Toast.class.getDeclaredField("sService");
            field.setAccessible(true);
            field.set(null, Proxy.newProxyInstance(Thread.class.getClassLoader(), new Class[]{notificationManagerClass}, new InvocationHandler() {
                @Override // java.lang.reflect.InvocationHandler
                public Object invoke(Object proxy, Method calledMethod, Object[] args) throws Throwable {
                    try {
                        if (TextUtils.equals(ToastServiceHook.getEnqueueToastName(), calledMethod.getName())) {
                            // args[1] is taken to be the TN instance passed to enqueueToast. If it
                            // is not, or the field is missing, the exception is printed and the
                            // call still reaches the real service with its handler unchanged.
                            Field handlerField = Class.forName(Toast.class.getName() + "$TN").getDeclaredField("mHandler");
                            handlerField.setAccessible(true);
                            Handler mHandler = (Handler) handlerField.get(args[1]);
                            handlerField.set(args[1], new ToastHandlerProxy(mHandler));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return calledMethod.invoke(iNotificationManagerService, args);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ToastHandlerProxy extends Handler {
        private Handler target;

        public ToastHandlerProxy(Handler target) {
            this.target = target;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            this.target.handleMessage(msg);
        }

        @Override // android.os.Handler
        public void dispatchMessage(Message msg) {
            // The target's dispatchMessage runs its own callback or handleMessage, and only
            // BadTokenException is caught here; any other exception propagates.
            try {
                this.target.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
