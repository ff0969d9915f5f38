/*
 * Declares two argument-less calls, one that starts a log-off and one that reports its success.
 */
package com.common.route.account;

import route.RouteProvider;

public interface ThirdLoginOffProvider extends RouteProvider {

    void doLogOff();

    void doLogOffSuccess();

}
