package config;

/**
 * The app's look: the theme colour ("#RRGGBB") that tints the SDK's checked controls; empty keeps
 * their own colours.
 */
public class AppConfig {
    public static String themeColor = "";
}
