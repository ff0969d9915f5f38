package statutil;

/**
 * Key names of the statistics servers' messages.
 */
public final class JsonKeys {
    /** The user's id in the events' global properties. */
    public static final String USER_ID_KEY = "aid";
    /** The user's id in a user-info report. */
    public static final String USER_ID_KEY_SECONDARY = "_aid";

    private JsonKeys() {
    }
}
