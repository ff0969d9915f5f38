/*
 * Holds the SDK version string in a public, mutable static field.
 */
package app.version;

public class SdkVersion {
    public static String version="3.1.1";
}
