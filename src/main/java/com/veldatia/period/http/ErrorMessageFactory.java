/*
 * Maps request exceptions to short user-facing messages in Chinese and builds ApiExceptions from
 * error response bodies. create() chooses the message from the exception type, then from the
 * RetrofitException kind, then from the HTTP status code. getErrorsFromResponce() keeps only the
 * first entry of an "errors" array.
 */
package com.veldatia.period.http;

import android.text.TextUtils;

import com.veldatia.period.util.MoonGsonUtils;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 根据异常返回相应的提示消息
 */

public class ErrorMessageFactory {

    private ErrorMessageFactory() {
        // This class is not publicly instantiable
    }

    /**
     * An ApiException keeps its own message or gets a generic "request failed, retry later" text.
     * For a RetrofitException, the NETWORK, UNEXPECTED and HTTP kinds replace its message, and any
     * other kind keeps it. Every other exception type yields an empty string.
     */
    public static String create(Exception exception) {
        String message = "";
        if(exception instanceof ApiException){
            if(!TextUtils.isEmpty(exception.getMessage())){
                message=exception.getMessage();
            }else{
                message="请求失败，请稍后重试";
            }
        }else if(exception instanceof RetrofitException){
            if(!TextUtils.isEmpty(exception.getMessage())){
                message=exception.getMessage();
            }
            if (((RetrofitException) exception).getKind() == RetrofitException.Kind.NETWORK) {
                message = "连接错误，请检查您的网络稍后重试";
            } else if (((RetrofitException) exception).getKind() == RetrofitException.Kind.UNEXPECTED) {
                message = "未知错误，请检查您的网络稍后重试";
            } else if (((RetrofitException) exception).getKind() == RetrofitException.Kind.HTTP){
                int statusCode = ((RetrofitException) exception).getResponse().code();
                // The ranges are tested in order: 500–599 gives a server error, and 300–399 keeps
                // the message set above. 401 and 403 give an authentication failure asking the
                // user to log in again. Anything else, for example 404, gives the generic failure
                // text.
                if (statusCode >= 500 && statusCode < 600) {
                    message = "服务器出错啦，请稍后重试";
                } else if (statusCode >= 300 && statusCode < 400) {
                } else if (statusCode == 401 || statusCode == 403) {
                    message = "用户验证失败，请重新登录重试";
                } else {
                    message = "请求失败，请稍后重试";
                }
            }
        }
        return message;
    }

    /**
     * A null body, a missing "errors" key, an unparseable body or an empty list all yield a
     * no-argument ApiException.
     */
    public static ApiException getErrorsFromResponce(JsonObject response) {
        if (response == null || !response.has("errors")) {
            return new ApiException();
        }
        // Round-trips the JsonObject through a JSON string because the parser takes text and maps
        // it onto ApiError.
        ApiError error = MoonGsonUtils.parseJson(MoonGsonUtils.toJsonString(response), ApiError.class);
        if (error != null) {
            List<ApiError.ErrorResponse> errorResponses = error.getErrors();
            if (errorResponses != null && errorResponses.size() > 0) {
                // Only the first error's code and message are used. With two errors in the list,
                // the second is dropped.
                return new ApiException(errorResponses.get(0).code, errorResponses.get(0).message);
            }
        }
        return new ApiException();
    }
}
