package com.example.user1.myapplication.api.facade;

import com.example.user1.myapplication.api.responses.BaseResponse;

/**
 * A Callback class for Http request invoking.
 * {@link APIRequestCallback#onSuccess(int, BaseResponse)} will be called to provide the http response information.
 * {@link APIRequestCallback#onFailure(GoSellError)} will be called if any error occurs.
 *
 * @param <T> is an object from {@link BaseResponse}
 */
public interface APIRequestCallback<T extends BaseResponse> {

    /**
     * A callback on a success response.
     *
     * @param responseCode a http response code.
     * @param response     is a generated response object from T.
     */
    void onSuccess(int responseCode, T response);

    /**
     * Failure response invoker.
     *
     * @param error reference to {@link GoSellError}.
     */
    void onFailure(GoSellError error);

}
