/*
 * Callback contract for reporting a failure with a message and an integer.
 */
package com.veldatia.core.http.callback;

public interface IFailureListener {
    void failure(String str, int i);
}
