/*
 * Receives finished events with a current-process flag, and log files by path and message id,
 * reporting whether the log was handled.
 */
package com.common.apm.interfaces;

import androidx.annotation.Keep;

import com.common.apm.bean.EventBean;

@Keep
public interface EventDataReportInterface {
    void eventDataReport(EventBean ev, boolean isCurrProc);

    boolean eventLogReport(String logFilePath, String messageId);
}
