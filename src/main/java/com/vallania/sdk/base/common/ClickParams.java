package com.vallania.sdk.base.common;

import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * One click: the creative, the click's data (urls, redirect settings), the modes to try in order,
 * and who hears the outcome.
 */
public final class ClickParams {
    public String creativeId;
    public HashMap clickData;
    public UrlActionListener listener;
    public final LinkedHashSet<OpenMode> actions = new LinkedHashSet<>();
}
