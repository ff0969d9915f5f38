package markers;

/**
 * marker接口
 *
 */
public interface Marker {
}
