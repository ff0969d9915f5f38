/*
 * Fetches a device id from a remote service: getDeviceId writes the interface token, sends
 * transaction code 1 on the wrapped binder and reads one string from the reply.
 */
package com.tp.adx.common;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class ZuiDeviceIdProxy implements IInterface {
    public final IBinder remote;
    @Override
    public IBinder asBinder() {
        return null;
    }
    public ZuiDeviceIdProxy(IBinder binder) {
        this.remote = binder;
    }
    public String getDeviceId() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            String deviceId = reply.readString();
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return null;
    }
}
