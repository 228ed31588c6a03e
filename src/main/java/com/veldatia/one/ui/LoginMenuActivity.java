/*
 * Entry menu for signing in, offering three social-login options or a move to the phone/password
 * screen. A tap records the chosen SHARE_MEDIA in share_media before calling LoginHelper.snsLogin
 * with the shared jsonCallback. When ok runs, that callback saves the user and turns share_media
 * into a stored last-login type. Each time the screen resumes, showLastLoggedUI reads that type
 * back to mark the option used last. The need-login preference is false from onCreate until
 * onDestroy.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.RequestManager;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.progresshud.ProgressHUD;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.account.util.AccountUtils;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.utils.LoginHelper;
import com.veldatia.one.utils.NetErrorUIHelper;
import com.veldatia.one.utils.SystemBarHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class LoginMenuActivity extends AppCompatActivity {

    /**
     * Values kept through UserRepository as the last login type. Only the first three are written
     * in this class, while showLastLoggedUI reads all four.
     */
    public static final int TYPE_LAST_LOGIN_WEIBO  = 0;
    public static final int TYPE_LAST_LOGIN_WECHAT = 1;
    public static final int TYPE_LAST_LOGIN_QQ     = 2;
    public static final int TYPE_LAST_LOGIN_BOOHEE = 3;


    @BindView(R.id.tv_weibo_logged)
    TextView tvWeiboLogged;
    @BindView(R.id.tv_wechat_logged)
    TextView tvWechatLogged;
    @BindView(R.id.tv_qq_logged)
    TextView tvQqLogged;
    @BindView(R.id.btn_menu_login)
    Button   btnLogin;

    /**
     * Set just before each snsLogin call and read later by setLastLoginType, so it must be
     * assigned before the callback's ok runs.
     */
    private SHARE_MEDIA share_media;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as the application
     * context, start this screen.
     */
    public static void startNewTask(Context context) {
        Intent starter = new Intent(context, LoginMenuActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_menu);
        ButterKnife.bind(this);
        // Cleared here and set back to true in onDestroy, as on the phone login screen.
        OnePreference.setNeedLogin(false);
        SystemBarHelper.immersiveStatusBar(this);
        NetErrorUIHelper.create(getSupportFragmentManager()).setUp(btnLogin);
    }

    private void showLastLoggedUI() {
        int lastloginType = UserRepository.getLastLoginType();
        // A stored type that matches no case leaves the labels and markers as the layout defines
        // them.
        switch (lastloginType) {
            case TYPE_LAST_LOGIN_WEIBO:
                btnLogin.setText("薄荷账号登录/注册");
                tvQqLogged.setVisibility(View.GONE);
                tvWeiboLogged.setVisibility(View.VISIBLE);
                tvWechatLogged.setVisibility(View.GONE);
                break;
            case TYPE_LAST_LOGIN_WECHAT:
                btnLogin.setText("薄荷账号登录/注册");
                tvQqLogged.setVisibility(View.GONE);
                tvWeiboLogged.setVisibility(View.GONE);
                tvWechatLogged.setVisibility(View.VISIBLE);
                break;
            case TYPE_LAST_LOGIN_QQ:
                btnLogin.setText("薄荷账号登录/注册");
                tvQqLogged.setVisibility(View.VISIBLE);
                tvWeiboLogged.setVisibility(View.GONE);
                tvWechatLogged.setVisibility(View.GONE);
                break;
            case TYPE_LAST_LOGIN_BOOHEE:
                // Only this case adds the last-used suffix to the button. The social cases mark
                // their own row instead.
                btnLogin.setText("薄荷账号登录/注册 (上次使用)");
                tvWechatLogged.setVisibility(View.GONE);
                tvWeiboLogged.setVisibility(View.GONE);
                tvQqLogged.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so the markers update after returning from
        // another screen.
        showLastLoggedUI();
    }

    @OnClick({R.id.ll_weibo_sns_login, R.id.ll_wechat_sns_login,
            R.id.ll_qq_sns_login, R.id.btn_menu_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_weibo_sns_login:
                share_media = SHARE_MEDIA.SINA;
                LoginHelper.snsLogin(this, SHARE_MEDIA.SINA, jsonCallback);
                break;
            case R.id.ll_wechat_sns_login:
                // The option stops here with a toast if the required client app is not installed,
                // so share_media keeps its previous value.
                if (!AppUtils.isAppInstalled(LoginMenuActivity.this, "com.tencent.mm")) {
                    BHToastUtil.show("请先安装微信");
                    return;
                }
                share_media = SHARE_MEDIA.WEIXIN;
                LoginHelper.snsLogin(this, SHARE_MEDIA.WEIXIN, jsonCallback);
                break;
            case R.id.ll_qq_sns_login:
                if (!AppUtils.isAppInstalled(LoginMenuActivity.this, "com.tencent.mobileqq")) {
                    BHToastUtil.show("请先安装QQ");
                    return;
                }
                share_media = SHARE_MEDIA.QQ;
                LoginHelper.snsLogin(this, SHARE_MEDIA.QQ, jsonCallback);
                break;
            case R.id.btn_menu_login:
                // Moving to the phone login replaces this menu; LoginActivity's back handling
                // starts a new menu instance.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not run after it is
        // gone.
        RequestManager.cancelAll(this);
        OnePreference.setNeedLogin(true);
        // Frees the UMShareAPI instance held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Built with the application context when the activity object is created, before onCreate. It
     * is shared by all three social options.
     */
    JsonCallback jsonCallback = new JsonCallback(MyApplication.getContext()) {

        @Override
        public void ok(JSONObject object) {
            super.ok(object);
            // The user is saved before role data is refreshed and the login type recorded, in that
            // order.
            AccountUtils.saveUser(LoginMenuActivity.this, object);
            UserRepository.updateUserRoleData();
            setLastLoginType();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismisses the progress HUD in onFinish, separately from ok.
            ProgressHUD.dismiss();
        }

    };

    private void setLastLoginType() {
        // Maps the provider chosen on the last tap to its stored constant; a value outside these
        // three cases writes nothing.
        switch (share_media) {
            case SINA:
                UserRepository.setLastLoginType(TYPE_LAST_LOGIN_WEIBO);
                break;
            case QQ:
                UserRepository.setLastLoginType(TYPE_LAST_LOGIN_QQ);
                break;
            case WEIXIN:
                UserRepository.setLastLoginType(TYPE_LAST_LOGIN_WECHAT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to UMShareAPI so its login flow can receive the reply from the
        // other app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
