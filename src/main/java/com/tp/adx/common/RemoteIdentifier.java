/*
 * Declares a binder interface with no calls of its own beyond asBinder. RemoteIdentifierProxy
 * sends no transactions; it only keeps the IBinder passed to its constructor and hands that same
 * object back from asBinder.
 */
package com.tp.adx.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteIdentifier extends IInterface {
    abstract class RemoteIdentifierStub extends Binder implements RemoteIdentifier {
        public static final int interfaceCode = 0;

        public final static class RemoteIdentifierProxy implements RemoteIdentifier {
            public final IBinder remote;

            public RemoteIdentifierProxy(IBinder remote) {
                this.remote = remote;
            }


            @Override
            public IBinder asBinder()
            {
                return this.remote;
            }
        }
    }
}
