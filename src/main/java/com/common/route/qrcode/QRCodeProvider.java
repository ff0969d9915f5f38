package com.common.route.qrcode;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import provider.BaseProvider;

public interface QRCodeProvider extends BaseProvider {

    /**
     * Log tag for implementations of this provider.
     */
    String TAG = "COM-QRCodeProvider";

    /**
     * 生成二维码
     * @param msg 二维码内容
     * @param size 二维码大小
     * @return Bitmap 数据
     */
    Bitmap Create2DCode(String msg, int size);

    /**
     * 生成二维码.
     * @param msg     The message
     * @param size    size
     * @param name    二维码logo保存名
     * @param msg_title   二维码下方文本
     * @param blendBitmap 融合图
     * @return 二维码Bitmap
     */
    Bitmap Create2DCode(String msg, int size, String name, String msg_title, @Nullable Bitmap blendBitmap);

    /**
     * 生成二维码
     * @param msg   二维码文本
     * @param width  二维码宽度
     * @param height 二维码高度
     * @return 二维码储存路径
     */
    String getPathQRCode(String msg, int width, int height);

    /**
     * 生成二维码.
     * @param msg     The message内容
     * @param width   二维码宽度
     * @param height  二维码高度
     * @param name    二维码logo影响名
     * @param msg_title   二维码下方文本
     * @param blendBitmap 融合图
     * @return 二维码路径
     */
    String getPathQRCode(String msg, int width, int height, String name, String msg_title, @Nullable Bitmap blendBitmap);
}
