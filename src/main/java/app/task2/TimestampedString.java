/*
 * An immutable pair of a string value and a long time.
 */
package app.task2;

public final class TimestampedString {
  public final String value;

  public final long time;

  public TimestampedString(String value, long time) {
    this.value = value;
    this.time = time;
  }
}
