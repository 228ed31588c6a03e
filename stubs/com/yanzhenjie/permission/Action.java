// Stand-in for AndPermission (com.yanzhenjie.permission), not on Maven Central: the callback of a granted or denied request.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
