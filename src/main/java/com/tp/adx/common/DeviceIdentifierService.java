/*
 * Wraps a remote identifier service behind a binder client: DeviceIdentifierProxy holds an IBinder
 * and turns each interface call into one synchronous transaction. getIdentifier sends code 1 and
 * reads a string, and isTrackingLimited sends code 2 and reads an int. Each call writes the
 * interface token first, obtains two fresh parcels and recycles both in finally, even when the
 * transaction throws.
 */
package com.tp.adx.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdentifierService extends IInterface {

    String getIdentifier() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    abstract class DeviceIdentifierStub extends Binder implements DeviceIdentifierService {
        public static final int interfaceCode = 0;

        public final static class DeviceIdentifierProxy implements DeviceIdentifierService {
            public final IBinder remote;

            public DeviceIdentifierProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getIdentifier() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Flag 0 makes the call block until the remote side replies; a dead or failing
                    // binder surfaces as RemoteException to the caller.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, so the result is
                    // read only on success.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isTrackingLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int, such as 1, maps to true; 0 maps to false.
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }
        }
    }
}
