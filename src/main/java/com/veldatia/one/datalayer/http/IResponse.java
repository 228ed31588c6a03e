/*
 * Callback contract that delivers one typed result object to its receiver.
 */
package com.veldatia.one.datalayer.http;

public interface IResponse<T> {

    void onResponse(T resultBean);
}
