/*
 * Stages of a Google purchase's state machine, each with an int code from 0 to 5 and an optional
 * note.
 */
package com.common.ad;

public enum GoogleMachineEnum {

    INIT(0, ""),
    PAY_FAIL(1, ""),
    PAY_SUCCESS(2, ""),
    SERVER_SUCCESS(3, "通知服务器成功"),
    EVENT_SUCCESS(4, "触发统计成功"),
    CONSUME(5, "");

    public int code;

    public String msg;

    GoogleMachineEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
