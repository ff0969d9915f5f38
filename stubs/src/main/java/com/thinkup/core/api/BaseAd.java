/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.core.api;

/** An ad that a network adapter has loaded and hands to the SDK. */
public abstract class BaseAd {
}
