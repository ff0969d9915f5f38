package com.vallania.sdk.flow.model;

import java.util.HashMap;
import java.util.Map;

/**
 * An error of the ad flow: a code, the message that callers see, and an internal message for the
 * logs. Codes 1xxxx are init errors, 2xxxx load errors, 3xxxx show errors, 4xxxx render errors.
 */
public class ComponentError {
    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(10100, "init failed, app id is empty");
        MESSAGES.put(10101, "init failed");
        MESSAGES.put(20104, "load failed");
        MESSAGES.put(20105, "load failed, no ad fill");
        MESSAGES.put(20106, "load failed, internal error");
        MESSAGES.put(20107, "load failed, invalid ad unit id");
        MESSAGES.put(20108, "load failed, network error");
        MESSAGES.put(20109, "load too frequently");
        MESSAGES.put(20110, "load failed, device is blocked");
        MESSAGES.put(20112, "load blocked by privacy settings");
        MESSAGES.put(20113, "load rejected, too many tasks");
        MESSAGES.put(30101, "show failed, ad is not ready");
        MESSAGES.put(30102, "show failed");
        MESSAGES.put(30106, "show failed, ad response is null");
        MESSAGES.put(30107, "show failed, ad has expired");
        MESSAGES.put(30108, "show failed, SDK is not initialized");
        MESSAGES.put(30109, "show failed, internal error");
        MESSAGES.put(40000, "render failed");
        MESSAGES.put(40002, "render timed out");
        MESSAGES.put(40003, "render failed, web view error");
        MESSAGES.put(40005, "show failed, invalid ad type");
    }

    private final int errorCode;
    private final String message;
    private String internalMessage = "";

    public ComponentError(int errorCode) {
        this(errorCode, getDefaultMessage(errorCode));
    }

    public ComponentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static String getDefaultMessage(int errorCode) {
        String message = MESSAGES.get(errorCode);
        return message == null ? "unknown error" : message;
    }

    public static ComponentError create(int errorCode) {
        return new ComponentError(errorCode);
    }

    public static ComponentError createCustomMsg(int errorCode, String message) {
        return new ComponentError(errorCode, message);
    }

    public static ComponentError createCustomInternalMsg(int errorCode, String internalMessage) {
        ComponentError error = new ComponentError(errorCode);
        error.internalMessage = internalMessage;
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getInternalMessage() {
        return internalMessage;
    }

    @Override
    public String toString() {
        return "ComponentError{code=" + errorCode + ", message=" + message + ", internal=" + internalMessage + "}";
    }
}
