/*
 * Receives the fetched uatt config as a JSON string once it is stored.
 */
package uatt;

/**
 * Uatt配置回调
 *
 */
public interface MediaDataCallback {
  void result(String result);
}
