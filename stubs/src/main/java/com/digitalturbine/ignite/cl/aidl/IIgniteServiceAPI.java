/* Stand-in for DT Ignite's service interface (AIDL). No Ignite service runs here. */
package com.digitalturbine.ignite.cl.aidl;

import android.os.IInterface;

public interface IIgniteServiceAPI extends IInterface {
}
