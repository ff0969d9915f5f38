/*
 * Extends the core platform contract with version and message string getters.
 */
package ads;

public interface PlatformInfo extends core.PlatformBase {
    String getPlatformVersion();
    String getPlatformMessage();
}
