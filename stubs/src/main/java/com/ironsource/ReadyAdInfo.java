/* Stand-in for the LevelPlay (ironSource) SDK: the type that its ad event listener names. */
package com.ironsource;

/** A loaded ad that is ready to show. */
public class ReadyAdInfo {
}
