// Stand-in for the old Umeng social SDK's UMSsoHandler: finishes a platform's single sign-on from the activity result.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
