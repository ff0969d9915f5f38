package ad.nativegame;

public class NatGameTouchLayout {
}
