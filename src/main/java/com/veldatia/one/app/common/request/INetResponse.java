/*
 * Callback that receives a typed response object together with a message string.
 */
package com.veldatia.one.app.common.request;

public interface INetResponse<T> {

    void response(T response, String msg);
}
