package function;

/**
 * 两个T类型的标识
 *
 */
public interface BiTypeMarker<T1, T2> {
}
