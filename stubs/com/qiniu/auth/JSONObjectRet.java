// Stand-in for the old Qiniu SDK's JSONObjectRet: the answer to an upload.
package com.qiniu.auth;

import org.json.JSONObject;

public abstract class JSONObjectRet {
    public abstract void onSuccess(JSONObject resp);

    public abstract void onFailure(Exception ex);
}
