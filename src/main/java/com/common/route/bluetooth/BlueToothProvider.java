/*
 * Declares a Bluetooth device client. init prepares the adapter, scanDevices searches
 * (scanDevicesCancle can stop it early), connectBluetooth picks a device, and
 * createBluetoothConnect starts reading. sendMessage and getMessage exchange raw bytes until
 * disconnect and onDestroy. connectBluetooth takes an int position rather than a device object,
 * which ties it to a device list such as the one a scan produces.
 */
package com.common.route.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import route.RouteProvider;

/**
 * connectBluetooth and sendMessage return a boolean, and a false result is the only failure signal
 * these two signatures expose.
 */
public interface BlueToothProvider extends RouteProvider {
    /**
     * 激活并创建BluetoothAdapter
     */
    public void init(Context context);
    /**
     * 派发消息
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * 停止插件
     *
     */
    public void onDestroy();
    /**
     * 实现搜索附近蓝牙设备的方法，该方法是异步方法，调用之后将立即执行该方法，直到找到设备或60s超时方法结束
     * 找到设备会将设备列表EventBus到前台，请在前台注册EventSender.DEVICELIST监听
     */
    public void scanDevices();
    /**
     * 有时候需要在60秒内中断当前扫描时激活，直接调用该方法即可
     */
    public void scanDevicesCancle();
    /**
     * 选择需要连接的设备，该方法为同步方法，执行达到10s后强制结束连接操作
     *
     * @return 设备连接状态
     */
    public boolean connectBluetooth(int connectPostion);
    /**
     * 当先登录设备的名称
     */
    public String getBluetoothName();
    /**
     * 开启子线程 如果监听到收到消息 等待独处缓冲流里面的所有数据，接一次性抛到前台
     */
    public void createBluetoothConnect();
    /**
     * 向机器发送消息 该方法为同步方法，执行达到1s后强制结束该方法
     *
     * @param bytes 需要发送机器的字节码
     */
    public boolean sendMessage(final byte[] bytes);
    /**
     * 监听到机器发回的消息后调用该方法，获得消息的byte[]
     *
     * @param location 获得消息长度
     */
    public byte[] getMessage(int location);
    /**
     * 将设备列表转换为json字符串
     *
     * @param devices 蓝牙设备列表
     * @return 设备列表的json字符串
     */
    public String getDeviceListToJsonString(List<BluetoothDevice> devices);
    /**
     * 显示弹窗用
     */
    public void showToast(Context context, String toastContext);
    /**
     * 外部获取当前是否处于连接状态
     */
    public String getConnectionDevices();
    /**
     * 断开所有连接
     *
     */
    public void disconnect();
}
