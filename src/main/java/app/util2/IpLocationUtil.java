/*
 * Wraps LocationUtils.requestLocation behind a lazily created singleton. Each outcome is logged
 * under TAG, and the same string is then passed to the caller's ResultCallback. No state is kept
 * between requests; each call registers its own anonymous LocationUtils callback.
 */
package app.util2;

import app.util3.SdkLog;
import com.common.common.utils.LocationUtils;

public class IpLocationUtil
{
    public static String TAG = "COM-IpLocationUtil";

    // 单例模式
    private static volatile IpLocationUtil instance;

    private IpLocationUtil()
    {
    }

    public static IpLocationUtil getInstance()
    {
        if (instance == null)
        {
            synchronized (IpLocationUtil.class)
            {

                instance = new IpLocationUtil();
            }
        }
        return instance;
    }

    public interface ResultCallback
    {
        void onSuccess(String gpsResult);

        void onFail(String message);
    }

    /**
     * callback is invoked without a null check, so it must be non-null; the thread it runs on is
     * decided by LocationUtils.
     */
    public void requestLocation(final ResultCallback callback)
    {
        LocationUtils.requestLocation(new LocationUtils.LocationCallback()
        {
            @Override
            public void onFail(String errorMsg)
            {
                SdkLog.debugWithTag(TAG, "获取位置信息报错：" + errorMsg);
                callback.onFail(errorMsg);
            }

            @Override
            public void onSuccess(String gpsResult)
            {
                SdkLog.debugWithTag(TAG, "获取位置信息成功：" + gpsResult);
                callback.onSuccess(gpsResult);
            }
        });
    }
}
