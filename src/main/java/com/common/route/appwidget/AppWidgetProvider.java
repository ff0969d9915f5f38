/*
 * Declares widget queries and updates. Each call takes a Context, and widget info arrives as a
 * JSON string through setExternWidgetInfoStatic.
 */
package com.common.route.appwidget;

import android.content.Context;

import route.RouteProvider;

public interface AppWidgetProvider extends RouteProvider {
    boolean isShowExternWidget(Context context); //是否展示小组件
    boolean isSupportQuickAdd(Context context); //是否支持快捷添加
    void notifyWidget(Context context);
    void setExternWidgetInfoStatic(Context context, String inputJson);

}
