/*
 * Final constants holder that declares no members.
 */
package common;

public final class Constants {

}
