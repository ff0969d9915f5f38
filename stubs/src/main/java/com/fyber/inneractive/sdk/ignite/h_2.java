/* Stand-in for DT Exchange's Ignite loader, which the Ignite service connection is built with. */
package com.fyber.inneractive.sdk.ignite;

public final class h_2 {
}
