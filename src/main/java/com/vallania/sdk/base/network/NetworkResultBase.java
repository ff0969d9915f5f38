/*
 * Empty abstract base type with no fields or methods.
 */
package com.vallania.sdk.base.network;

public abstract class NetworkResultBase {
}
