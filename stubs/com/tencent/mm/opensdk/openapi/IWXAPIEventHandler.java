// Stand-in for the WeChat OpenSDK's IWXAPIEventHandler: WeChat's requests and answers, as handleIntent hands them over.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
