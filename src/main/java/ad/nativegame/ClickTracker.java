package ad.nativegame;

public class ClickTracker {
}
