/*
 * Global switch read by ErrorLogger. It is false until some code sets it.
 */
package Oies;

public class DebugFlags {
    public static boolean debugEnabled;
}
