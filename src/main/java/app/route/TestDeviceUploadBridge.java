/*
 * Singleton that triggers a test-device upload through a TestDeviceUploadProvider resolved once in
 * the constructor.
 */
package app.route;

import com.common.route.device.TestDeviceUploadProvider;

import service.ServiceLocator;

/**
 * 测试设备上传桥接类
 */
public class TestDeviceUploadBridge {
    /**
     * This is a final instance field, so the provider chosen when the single instance is created
     * never changes.
     */
    private final TestDeviceUploadProvider uploadProvider;
    private static volatile TestDeviceUploadBridge instance;

    private TestDeviceUploadBridge() {
        uploadProvider = ServiceLocator.getInstance().get(TestDeviceUploadProvider.class);
    }

    public static TestDeviceUploadBridge getInstance() {
        if (instance == null) {
            synchronized (TestDeviceUploadBridge.class) {
                if (instance == null) {
                    instance = new TestDeviceUploadBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 上传设备
     */
    public void uploadDevice() {
        if (uploadProvider != null) {
            uploadProvider.uploadDevice();
        }
    }
}
