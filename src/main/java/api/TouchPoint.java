package api;

/**
 * Where a click on an ad went down and came up, in the ad view's pixels.
 */
public class TouchPoint {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
}
