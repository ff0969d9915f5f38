/*
 * Declares Banhao display and lookup calls. showBanhao takes a Context and the plain getters take
 * nothing. The two Activity-based variants return a List or a single String. The public modifiers
 * are redundant, because interface methods are public anyway.
 */
package com.common.route.banhao;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import route.RouteProvider;

public interface BanhaoProvider extends RouteProvider {

    public void showBanhao(Context context);

    public String getBanhaoString();

    public String getBanhaoCode();

    public String getAppFilingsString();

    public List<String> getBanhaoByPrivacy(Activity activity);

    public String getBanhaoInGame(Activity activity);
}
