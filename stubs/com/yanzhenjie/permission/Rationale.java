// Stand-in for AndPermission (com.yanzhenjie.permission), not on Maven Central: asks the user before a request goes on.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
