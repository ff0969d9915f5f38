package app.bean;

import androidx.annotation.Keep;

import response.BaseResponse;

/**
 * The answer to a report of sent gifts.
 */
@Keep
public class UpSendResponse extends BaseResponse {
}
