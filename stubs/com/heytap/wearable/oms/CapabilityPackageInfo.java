// Stand-in for the wearable OMS SDK's CapabilityPackageInfo: a capability query's answer.
package com.heytap.wearable.oms;

import com.heytap.wearable.oms.common.Result;

public interface CapabilityPackageInfo extends Result {
}
