/*
 * Logs the current user into the live service through a register-then-login chain on TCUserMgr.
 * The public login returns at once if the static logged-in flag or this instance's busy flag is
 * set. Otherwise it logs out and registers a name built from the stored user id. A successful
 * registration, or code 612, moves on to the actual login. Codes 610 and 611 retry registration
 * under a random name, and a failed login goes back to registration.
 */
package com.veldatia.one.app.live.account;

import android.content.Context;

import com.veldatia.core.util.Helper;
import com.veldatia.one.app.live.room.MLVBLiveRoom;
import com.veldatia.one.app.live.room.MLVBLiveRoomImpl;
import com.veldatia.one.app.live.utils.TCUserMgr;
import com.veldatia.one.datalayer.database.UserRepository;

import org.json.JSONObject;

public class LoginLive implements ILoginLive {

    /**
     * Shared by all instances; it is set only by a successful login and cleared by logout or a
     * failed login.
     */
    public static boolean isLogin;
    /**
     * Blocks a second login on this instance while one is in progress; it is cleared when the
     * attempt ends.
     */
    private boolean      flag;

    public LoginLive() {
        flag = false;
    }

    public void login(Context context, final LoginListener loginListener) {

        if (isLogin) {
            return;
        }

        if (flag) {
            return;
        }

        flag = true;
        logout(context);

        final String userName = "BH_" + UserRepository.getUser().user_id;
        final String password = "YOUR_LIVE_PASSWORD";
        login(userName, password, loginListener);
    }

    public static void logout(Context context) {
        isLogin = false;
        MLVBLiveRoomImpl.destroySharedInstance();
        MLVBLiveRoom.sharedInstance(context).logoutV2();
    }

    /**
     * Counts register and login requests across every call on this instance. Each path stops once
     * the count exceeds 10, so counts 0 through 10 send requests and the call that sees 11 only
     * clears flag. Nothing here resets it.
     */
    private int mCount;

    private void loginLive(final String userName, final String password,
                           final LoginListener loginListener) {
        if (mCount > 10) {
            flag = false;
            return;
        }
        mCount++;
        TCUserMgr.getInstance().login(userName, password, new TCUserMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                isLogin = true;
                flag = false;
                if (loginListener != null) {
                    loginListener.loginSuccess();
                }
            }

            @Override
            public void onFailure(int code, final String msg) {
                isLogin = false;
                flag = false;
                if (loginListener != null) {
                    // A failed login goes back to registration only when a listener was given;
                    // without one the chain ends with flag cleared.
                    login(userName, password, loginListener);
                }
            }
        });
    }

    private void login(final String userName, final String password,
                       final LoginListener loginListener) {
        if (mCount > 10) {
            flag = false;
            return;
        }
        final TCUserMgr tcLoginMgr = TCUserMgr.getInstance();
        mCount++;
        tcLoginMgr.register(userName, password, new TCUserMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                Helper.showLog("login#onSuccess");
                loginLive(userName, password, loginListener);
                // 注册成功上传日志
                tcLoginMgr.uploadLogs("register", userName, 0L, "注册成功", null);
            }

            @Override
            public void onFailure(int code, final String msg) {
                Helper.showLog("login#onFailure");
                if (code == 610 || code == 611) {
                    // Gives a number from 1000 to 100998. For example, a Math.random() of 0.5
                    // yields 49999 + 1000 = 50999 and the name "an_50999". The password stays the
                    // same.
                    int rannum = (int) (Math.random() * 99999) + 1000;// 获取随机数
                    String randNum = rannum + "";// 转换类型
                    randNum = "an_" + randNum;// 生成用户名
                    login(randNum, password, loginListener);
                } else if (code == 612) {
                    loginLive(userName, password, loginListener);
                } else {
                    flag = false;
                }
            }
        });
    }

    public interface LoginListener {

        void loginSuccess();
    }
}
