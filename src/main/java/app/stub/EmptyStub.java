package app.stub;

/**
 * 空对象
 */
public final class EmptyStub {

}
