package core;

/**
 * The base platform contract that ads.PlatformInfo extends.
 */
public interface PlatformBase {
}
