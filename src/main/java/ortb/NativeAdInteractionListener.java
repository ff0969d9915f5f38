package ortb;

/** Hears what the player does with an OpenRTB native ad: it was shown, or tapped. */
public interface NativeAdInteractionListener {
    void onClick();

    void onDisplay();
}
