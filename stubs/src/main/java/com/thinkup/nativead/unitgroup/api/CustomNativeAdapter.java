/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.nativead.unitgroup.api;

import com.thinkup.core.api.TUBaseAdAdapter;

public abstract class CustomNativeAdapter extends TUBaseAdAdapter {
}
