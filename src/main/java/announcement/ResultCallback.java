/*
 * Two-way outcome callback shared by image loading and network requests.
 */
package announcement;

public interface ResultCallback<T> {
    void onFailed(String code, String msg);

    void onSuccess(T result);
}
