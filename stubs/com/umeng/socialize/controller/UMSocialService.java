// Stand-in for the old Umeng social SDK's UMSocialService: its config holds the SSO handlers, and the stand-in registers none.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    public static class SocializeConfig {
        private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();

        /** The handler registered for an activity request code, or null. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return handlers.get(requestCode);
        }
    }

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }
}
