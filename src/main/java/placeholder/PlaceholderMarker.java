package placeholder;

/**
 * 占位接口
 *
 */
public interface PlaceholderMarker {
}
