/*
 * Declares a source that delivers items of type T to a subscriber.
 */
package app.reactive;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> actual);
}
