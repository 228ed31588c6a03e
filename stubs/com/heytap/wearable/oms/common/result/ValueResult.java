// Stand-in for the wearable OMS SDK's ValueResult: a value, or the Status of why there is none.
package com.heytap.wearable.oms.common.result;

import com.heytap.wearable.oms.common.Result;
import com.heytap.wearable.oms.common.Status;

public class ValueResult<T> implements Result {

    private final T value;
    private final Status status;

    public ValueResult(T value) {
        this.value = value;
        this.status = Status.SUCCESS;
    }

    public ValueResult(Status status) {
        this.value = null;
        this.status = status;
    }

    public T getValue() {
        return value;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
