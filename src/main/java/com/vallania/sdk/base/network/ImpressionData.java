/*
 * Empty abstract base type that marks its subclasses as Java-serializable.
 */
package com.vallania.sdk.base.network;

import java.io.Serializable;

public abstract class ImpressionData implements Serializable {
}
