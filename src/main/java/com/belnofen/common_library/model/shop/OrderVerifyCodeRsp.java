/*
 * Plain data holder for a verify-code send result and message.
 */
package com.belnofen.common_library.model.shop;

public class OrderVerifyCodeRsp {

    public String send_result;
    public String message;
}
