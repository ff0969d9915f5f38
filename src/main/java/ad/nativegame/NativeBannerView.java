package ad.nativegame;

public class NativeBannerView {
}
