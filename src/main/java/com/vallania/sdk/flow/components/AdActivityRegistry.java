/*
 * Holds static state shared across the process: a map from broadcast id to activity and an atomic
 * counter starting at zero.
 */
package com.vallania.sdk.flow.components;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AdActivityRegistry {
    
    public static final ConcurrentHashMap activities = new ConcurrentHashMap();
	
    public static final AtomicLong idCounter = new AtomicLong(0);
}
