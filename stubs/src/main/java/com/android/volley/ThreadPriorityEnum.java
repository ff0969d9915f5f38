/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

/** Fork: the priority of a queue's network threads (android.os.Process values). */
public enum ThreadPriorityEnum {
    LOW(10), NORMAL(0), SLIGHT_HIGH(-2), HIGH(-4);

    public final int value;

    ThreadPriorityEnum(int value) {
        this.value = value;
    }
}
