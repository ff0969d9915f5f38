/*
 * Stand-in for AppLovin MAX SDK: AppLovinSdkConfiguration (called members only). It loads and shows a plain ad on this machine
 * and calls the listeners as the callers expect; nothing in it pays.
 */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
