/*
 * Handler on a supplied looper that runs its owner's big-image scan for every message it receives,
 * and swallows any Throwable so a failing scan never escapes onto the looper.
 */
package perf.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class LayoutCheckHandler extends Handler
{
    public final ViewLayoutListener owner;

    public LayoutCheckHandler(ViewLayoutListener owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // 忽略扫描过程中的任何异常
        try
        {
            ViewLayoutListener.reportBigImages(owner);
        }
        catch (Throwable ignore)
        {
        }
    }
}
