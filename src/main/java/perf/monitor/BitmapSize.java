/*
 * Immutable holder that pairs a bitmap's pixel width and height with its allocation byte count.
 */
package perf.monitor;

public final class BitmapSize
{
    public final int width;
    public final int height;
    public final long allocBytes;

    public BitmapSize(int width, int height, long allocBytes)
    {
        this.width = width;
        this.height = height;
        this.allocBytes = allocBytes;
    }
}
