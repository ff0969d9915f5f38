package ad.nativegame;

public class NatGameAdContainer {
}
