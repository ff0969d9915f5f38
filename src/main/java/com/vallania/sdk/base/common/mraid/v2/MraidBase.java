/*
 * Declares an abstract type with no members or behaviour of its own.
 */
package com.vallania.sdk.base.common.mraid.v2;

public abstract class MraidBase{

}
