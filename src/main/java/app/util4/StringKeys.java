/*
 * Holds two key constants, each made by reversing the same literal when the class loads.
 */
package app.util4;

public class StringKeys {
    public static final String PRIMARY_KEY = ConfigParser.reverseString("di_tbd_");
    public static final String SECONDARY_KEY = ConfigParser.reverseString("di_tbd_");


}
