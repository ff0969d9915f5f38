package callback;

/**
 * Hears how a mini game launch went; a game box module calls it.
 */
public interface MiniGameLaunchListener {
}
