/*
 * Immutable pair of two ints, fixed in the constructor and read through getFirst and getSecond.
 */
package analytics;

/**
 * Int键值对定义
 */
public class IntPair {

    private final int first;

    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * 返回第二个元素
     *
     * @return 第二个元素
     */
    public int getSecond() {
        return second;
    }

    /**
     * 返回第一个元素
     *
     * @return 第一个元素
     */
    public int getFirst() {
        return first;
    }

}
