/*
 * Holds an ad error as two code/message pairs: the mediation layer's own pair and the pair
 * reported by a third-party SDK. The constructors chain together. The no-argument one passes a
 * fixed fallback pair to the two-argument one, which copies its code and message into the
 * third-party pair as well. Only the four-argument constructor lets the two pairs differ. All four
 * fields are public and mutable, so getters and toString reflect any later assignment. The static
 * getErrorMessage lookup turns a numeric code into English text and never reads instance state.
 */
package com.bytedance.sdk.openadsdk.mediation.common;

/**
 * 广告错误信息，包含错误码、错误信息以及第三方SDK的错误码和错误信息
 */
public class AdError2 {
    /**
     * Public and writable, so any holder of the object can change it after construction; getCode
     * returns whatever value is current.
     */
    public int code;
    public String message;
    /**
     * Equals code unless the four-argument constructor was used or the field was assigned
     * directly.
     */
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    // 无参构造函数
    public AdError2() {
        // Chains through the two-argument constructor, so all four fields are filled. Both codes
        // become -99999 and both messages the fallback text. -99999 has no case in getErrorMessage
        // and maps to "unknown error!".
        this(-99999, "no error message");
    }

    // 有参构造函数
    public AdError2(int code, String message) {
        // Passes code and message twice, so an error built this way reports identical values in
        // the mediation pair and the third-party pair.
        this(code, message, code, message);
    }

    /**
     * The only constructor that sets the two pairs independently. Nothing is validated, so null
     * messages and any int code are stored as given.
     */
    public AdError2(int code, String message, int thirdSdkErrorCode, String thirdSdkErrorMessage) {
        this.code = code;
        this.message = message;
        this.thirdSdkErrorCode = thirdSdkErrorCode;
        this.thirdSdkErrorMessage = thirdSdkErrorMessage;
    }

    // 获取错误信息方法
    public String getMessage() {
        return message;
    }

    // 获取错误码方法
    public int getCode() {
        return code;
    }

    // 重写toString方法，返回错误信息的字符串表示
    @Override
    public String toString() {
        // String concatenation turns a null message into the text null, so a null message prints
        // as message='null' rather than throwing.
        return "AdError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", thirdSdkErrorCode=" + thirdSdkErrorCode +
                ", thirdSdkErrorMessage='" + thirdSdkErrorMessage + '\'' +
                '}';
    }

    // 提供一个静态方法，根据错误码获取错误信息
    public static String getErrorMessage(int code) {
        // A pure lookup on the argument that ignores any instance's message. Codes without a case,
        // including the -99999 default from the no-argument constructor, fall to the "unknown
        // error!" branch. Example: getErrorMessage(44405) returns "network timeout", while
        // getErrorMessage(44406) returns "unknown error!".
        switch (code) {
            case 1:
                return "MSDK has not initialized";
            case -2:
                return "network request failed";
            case -1:
                return "Analysis failure";
            case 40026:
                return "adslot cannot be null";
            case 40027:
                return "opening the screen advertisement custom pocket parameters are incorrect, please check";
            case 40028:
                return "open -screen advertising developer customized Pangle Appid in the bottom of the pocket, which is not consistent with the original appid of Pangle SDK. Please check and pass the same appid";
            case 40031:
                return "The type of advertising corresponding to aggregate advertising position is inconsistent with the current advertising type";
            case 40032:
                return "banner ads have no advertisement to return, please try it later";
            case 40033:
                return "inserting the screen ads has no advertisement to return, please try it later";
            case 40034:
                return "opening the screen advertisement has no advertisement to return, please try it later";
            case 40035:
                return "information flow template advertisement has no advertisement to return, please try it later";
            case 40036:
                return "Incentive video advertisement has no advertisement to return, please try it later";
            case 40037:
                return "full -screen video advertisement has no advertisement to return, please try it later";
            case 40038:
                return "information stream from rendering advertisements has no advertisement to return, please try it later";
            // 40040 has no return of its own, so it falls through to 40045's branch and both codes
            // yield the same configuration message.
            case 40040:
            case 40045:
                return "No configuration information, please try it later, or register the config recovery, refer to demo";
            case 40041:
                return "Waterfall hierarchical display reaches the upper limit, this advertisement is prevented";
            case 40042:
                return "Waterfall hierarchical display interval not exceeding the shortest time of the specified, this advertisement is prevented";
            case 40043:
                return "Advertising request is too frequent, please try it later";
            case 40044:
                return "The current ADN restricted time does not allow requests";
            case 40047:
                return "advertising object has not been used, and cannot be loaded again";
            case 40048:
                return "advertising objects cannot be reused";
            case 40052:
                return "advertising failed, there is no advertising available, please reload";
            case 40053:
                return "adn alternately load error";
            case 40054:
                return "adn loader is null";
            case 40061:
                return "The price tag is an empty character, and there is no multi-level floor price permission or permission exception";
            case 40062:
                return "Unable to parse the price tag, please confirm and update the platform configuration";
            case 40063:
                return "displayed advertisements given by non -pangolin";
            case 41005:
                return "context is null, please check the context";
            case 41011:
                return "adn show crash";
            case 41013:
                return "server bidding is expiration";
            case 41041:
                return "exceeds the user display limit specified by the code level level, and the actual request is not initiated, the request fails";
            case 41042:
                return "does not exceed the display interval specified in the code level level, the request is frequent, and the actual request is not initiated";
            case 41043:
                return "MSDK Thread Handler is null";
            case 41044:
                return "has been called the designRoy () method";
            case 41045:
                return "the adn does not support non-personalized ads, request blocked";
            case 44404:
                return "No network";
            case 44405:
                return "network timeout";
            case 49000:
                return "Custom Adn Banner Load failed";
            case 49001:
                return "Custom Adn Banner Show fails";
            case 49002:
                return "custom ADN plug screen load fail";
            case 49003:
                return "custom ADN plug screen show fails";
            case 49004:
                return "Custom ADN Incentive Video Load fails";
            case 49005:
                return "custom ADN incentive video show fails";
            case 49006:
                return "Custom ADN full -screen video load fails";
            case 49007:
                return "Custom ADN full -screen video show fails";
            case 49008:
                return "Custom ADN opening video load failed";
            case 49009:
                return "custom ADN opening video show fails";
            case 49010:
                return "Custom ADN information flow load fails";
            case 49012:
                return "Custom ADN Information Stream Video Failure";
            case 49015:
                return "Custom ADN DRAW LOAD failed";
            case 50100:
                return "this bid is lower than the bidding base price";
            case 81001:
                return "configuration is being requested, retrieve later";
            case 81002:
                return "White -free model permissions";
            case 81003:
                return "The parameters of the transmission of are wrong or empty, please check the parameters ";
            // Case order in a switch does not matter, so 95102 appearing before 95101 changes
            // nothing; each label still matches only its own value.
            case 95102:
                return "adn request timeout";
            case 95101:
                return "this bid is lower than the bidding rit bid floor price";
            case 10003:
                return "load ad timeout !!!";
            case 10004:
                return "Not allowed PAConsent value, please set 0 or 1";
            // 20005 falls through to 20006, so both report the same all-positions-failed text.
            case 20005:
            case 20006:
                return "All code positions fail";
            case 10012:
                return "Adn to call back";
            case 10013:
                return "ADM data abnormal";
            case 10014:
                return "advertising position is not a mixed advertising position, please check the configuration";
            case 10015:
                return " please get the token related information ";
            // Reached for every code not listed above, including negative codes other than -1 and
            // -2.
            default:
                return "unknown error!";
        }
    }
}
