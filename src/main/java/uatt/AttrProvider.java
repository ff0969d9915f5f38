/*
 * Static entry points that each forward to the UattConfigAgent singleton, so callers never hold
 * the instance. To have any effect, setSupportUatt must be called before the delayed request start
 * that initialize schedules; otherwise only the GAME_UATT_ENABLE flag decides.
 */
package uatt;

/**
 * uatt配置提供逻辑
 *
 */
public class AttrProvider {
  /**
   * 获取uatt配置
   *
   * @return String
   */
  public static String getUattConfig() {
    return UattConfigAgent.getInstance().getUattConfig();
  }

  /**
   * 注册uatt回调
   *
   * @param callback MediaDataCallback
   */
  public static void registerCallback(MediaDataCallback callback) {
    UattConfigAgent.getInstance().registerCallback(callback);
  }

  /**
   * 初始化init
   */
  public static void initialize() {
    UattConfigAgent.getInstance().initialize();
  }

  /**
   * 设置是否支持uatt
   *
   * @param support boolean
   */
  public static void setSupportUatt(boolean support) {
    UattConfigAgent.getInstance().setSupportUatt(support);
  }
}
