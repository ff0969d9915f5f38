/*
 * Declares one argument-less call, uploadDevice, which returns nothing to its caller.
 */
package com.common.route.device;

import route.RouteProvider;

public interface TestDeviceUploadProvider extends RouteProvider {

    void uploadDevice();
}
