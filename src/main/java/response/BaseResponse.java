package response;

import androidx.annotation.Keep;

/**
 * The code and message that every server answer carries.
 */
@Keep
public class BaseResponse {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
