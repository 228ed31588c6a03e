// Stand-in for AndPermission (com.yanzhenjie.permission), not on Maven Central: goes on with or cancels a request held by a Rationale.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
