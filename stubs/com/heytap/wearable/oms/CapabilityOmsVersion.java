// Stand-in for the wearable OMS SDK's CapabilityOmsVersion: a capability query's answer.
package com.heytap.wearable.oms;

import com.heytap.wearable.oms.common.Result;

public interface CapabilityOmsVersion extends Result {
}
