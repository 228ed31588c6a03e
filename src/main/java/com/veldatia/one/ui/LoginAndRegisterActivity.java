/*
 * Shows one screen that switches between logging in and registering, driven by actionType, which
 * comes from the LAU_KEY extra set by comeOnBaby and is flipped by the single options-menu item.
 * onCreate runs findView, addListener and init in that order, because the listeners and setUpUi
 * use the views findView looks up, and init builds the listener and SNSLogin that the click
 * handlers read at click time. Account login and register go through ThirdLoginHelper; the
 * third-party buttons and the extra account dialog report to the shared UploadSNSInfoListener,
 * whose ok saves the token, user key and connection data and then opens MainActivity.
 * onActivityResult hands unmatched results to the Umeng SSO handler so a social login can finish.
 */
package com.veldatia.one.ui;

import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.app.account.ui.activity.ForgetPasspordActivity;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.User;
import com.veldatia.one.model.status.UserConnection;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.utils.AccountUtils;
import com.veldatia.core.util.AppUtils;
import com.veldatia.utils.Helper;
import com.veldatia.utils.Keyboard;
import com.veldatia.utils.SNSLogin;
import com.veldatia.utils.ThirdLoginHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.json.JSONObject;

/**
 * The activity is itself the click listener for its plain buttons and the third-party login
 * buttons; onClick below dispatches by view id.
 */
@Deprecated
public class LoginAndRegisterActivity extends GestureActivity
        implements View.OnClickListener {
    /**
     * Intent extra key whose value is LAU_TYPE_LOGIN (1) or LAU_TYPE_REGISTER (2).
     */
    public static final  String LAU_KEY             = "LAU_KEY";
    public static final  int    LAU_TYPE_LOGIN      = 1;
    public static final  int    LAU_TYPE_REGISTER   = 2;
    /**
     * Overwritten in init with the extra, or -1 when it is absent; with -1 setUpUi matches no
     * case, so the views keep their layout state and the menu item reads login.
     */
    private              int    actionType          = 0;
    /**
     * Filled in UploadSNSInfoListener.ok from the parsed response before the token and user key
     * are saved.
     */
    private              User   mUser;
    private              EditText          phoneEmailEdit;
    private              View              userNameDivider;
    private              LinearLayout      userNameLayout;
    private              EditText          accountEdit;
    private              FrameLayout       dividerLayout;
    private              EditText          passWordEdit;
    private              LinearLayout      passwordLayout;
    private              TextView          forgetPwdText;
    private              Button            loginBtn;
    private              TextView          tipsText;
    private              CheckBox          checkBox;
    private              TextView          userDeal;
    private              LinearLayout      thirdLayout;
    private              LinearLayout      dealLayout;
    private              Context           mContext;

    private UMSocialService mController;
    private SNSLogin        mSNSLogin;

    /**
     * One callback shared by the QQ button, SNSLogin and the extra account dialog, so every route
     * ends in the same ok.
     */
    private UploadSNSInfoListener mUploadSNSInfoListener;
    private TextView              moreLoginText;
    private TextView              leyuLoginText;

    /**
     * Starts this screen in login mode when isLogin is true, otherwise register, and finishes the
     * caller; a null activity does nothing.
     */
    public static void comeOnBaby( boolean isLogin, Activity activity ) {
        if ( activity != null ) {
            Intent intent = new Intent( activity, LoginAndRegisterActivity.class );
            intent.putExtra( LoginAndRegisterActivity.LAU_KEY,
                    isLogin ? LoginAndRegisterActivity.LAU_TYPE_LOGIN : LoginAndRegisterActivity
                            .LAU_TYPE_REGISTER );
            activity.startActivity( intent );
            activity.finish();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Provisional title; setUpUi sets the title again for the mode read in init.
        setTitle( R.string.login );
        setContentView( R.layout.activity_login );
        mContext = this;
        findView();
        addListener();
        init();
    }

    private void findView() {
        phoneEmailEdit = finder.find( R.id.userName );
        userNameDivider = finder.find( R.id.userNameDivider );// -----用户名
        accountEdit = finder.find( R.id.accountEdit );
        passWordEdit = finder.find( R.id.passWord );
        forgetPwdText = finder.find( R.id.forgetPwdText );
        loginBtn = finder.find( R.id.loginBtn );
        tipsText = finder.find( R.id.tipsText );
        checkBox = finder.find( R.id.checkBox );
        userDeal = finder.find( R.id.userDeal );
        userNameLayout = finder.find( R.id.userNameLayout );
        dividerLayout = finder.find( R.id.dividerLayout );
        dealLayout = finder.find( R.id.dealLayout );
        thirdLayout = finder.find( R.id.thirdLayout );
        passwordLayout = finder.find( R.id.passwordLayout );
        moreLoginText = finder.find( R.id.moreLoginBtn );
        leyuLoginText = finder.find( R.id.leyuLoginBtn );
    }

    private void addListener() {
        finder.find( R.id.weiboLoginBtn ).setOnClickListener( this );
        finder.find( R.id.qqLoginBtn ).setOnClickListener( this );
        finder.find( R.id.WeiXinLoginBtn ).setOnClickListener( this );
        forgetPwdText.setOnClickListener( this );
        loginBtn.setOnClickListener( this );
        userDeal.setOnClickListener( this );
        // The main button is enabled only while the checkbox is checked; before the first change
        // its state comes from the layout.
        checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                loginBtn.setEnabled( isChecked );
            }
        } );
        moreLoginText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                float originTranslateY;
                float originAlpha;
                // The view tag works as a toggle: null means the extra login text is hidden, so
                // the first click animates it to translationY 20 and alpha 1 and sets the tag, and
                // the next click animates back to -20 and 0.
                if ( v.getTag() == null ) {
                    originTranslateY = 20;
                    originAlpha = 1;
                    v.setTag( "clicked" );
                } else {
                    v.setTag( null );
                    originTranslateY = -20;
                    originAlpha = 0;
                }
                // Both animations start from the current values, so a click during a running
                // animation reverses from where the text is.
                ObjectAnimator animTranslateY = ObjectAnimator.ofFloat( leyuLoginText, "translationY",
                        leyuLoginText.getTranslationY(), originTranslateY );
                ObjectAnimator animAlpha = ObjectAnimator.ofFloat(leyuLoginText,"alpha", leyuLoginText.getAlpha(),originAlpha);
                // Final copy so the listener below can read the target alpha.
                final float tempAlpha = originAlpha;
                AnimatorSet set = new AnimatorSet();
                set.addListener( new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart( Animator animation ) {
                        // Made visible at start so a fade-in is drawn at all.
                        leyuLoginText.setVisibility( View.VISIBLE );
                    }
                    @Override
                    public void onAnimationRepeat( Animator animation ) { }
                    @Override
                    public void onAnimationEnd( Animator animation ) {
                        // Becomes GONE only when the target alpha is 0, so the hidden text takes
                        // no layout space.
                        leyuLoginText.setVisibility( tempAlpha > 0 ? View.VISIBLE : View.GONE );
                    }
                    @Override
                    public void onAnimationCancel( Animator animation ) { }
                });
                set.playTogether( animTranslateY, animAlpha );
                set.setDuration( 200 );
                set.setInterpolator( new AccelerateDecelerateInterpolator() );
                set.start();
            }
        } );
        leyuLoginText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                AlertDialog.Builder builder = new AlertDialog.Builder( mContext );
                builder.setTitle( R.string.leyu_login );
                builder.setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                    }
                } );
                View contentView = View.inflate( mContext, R.layout.view_leyu_login_dialog, null );
                builder.setView( contentView );
                // These locals shadow the activity fields and point at the dialog's own inputs.
                final EditText accountEdit = (EditText) contentView.findViewById( R.id.accountEdit );
                final EditText passwordEdit = (EditText) contentView.findViewById( R.id.pwdEdit );
                builder.setPositiveButton( R.string.login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // Reads the dialog inputs only when the positive button is pressed; the
                        // result arrives in mUploadSNSInfoListener.
                        ThirdLoginHelper.leyuLogin( activity, accountEdit.getText().toString(), passwordEdit.getText().toString(),
                                mUploadSNSInfoListener );
                    }
                } );
                builder.create().show();
            }
        } );
    }

    private void init() {
        mController = UMServiceFactory.getUMSocialService( "com.umeng.login" );
        // Returns -1 when the intent carries no LAU_KEY.
        actionType = getIntent().getIntExtra( LAU_KEY, -1 );
        setUpUi();
        mUploadSNSInfoListener = new UploadSNSInfoListener( this );
        // SNSLogin gets the same controller and callback, so the weibo and weixin routes also end
        // in UploadSNSInfoListener.ok.
        mSNSLogin = new SNSLogin( this, mController, mUploadSNSInfoListener );
    }

    @Override
    public void onClick( View v ) {
        // First switch handles the plain buttons, the second the third-party ones; since ids
        // differ, at most one case runs per click.
        switch ( v.getId() ) {
            case R.id.userDeal:// 用户协议
                Intent intent = new Intent( this, BrowserActivity.class );
                intent.putExtra( "url", "http://shop.vendor.example/store/pages/privacy" );
                intent.putExtra( "title", getResources().getString( R.string.user_deal_private ) );
                startActivity( intent );
                break;
            case R.id.loginBtn: // 登录
                loginAction();
                break;
            case R.id.forgetPwdText:
                Intent pwd_intent = new Intent( ctx, ForgetPasspordActivity.class );
                startActivity( pwd_intent );
                break;
        }
        // distribute event in three way to login. 1. weixin, 2.qq, 3.weibo
        switch ( v.getId() ) {
            case R.id.WeiXinLoginBtn:
                // Checks that the package is installed before starting that login; if not, only a
                // toast is shown.
                if ( !AppUtils.isAppInstalled( this, "com.tencent.mm" ) ) {
                    Helper.showToast( "请先安装微信" );
                } else {
                    ThirdLoginHelper.weixinLogin( mSNSLogin );
                }
                break;
            case R.id.qqLoginBtn:
                // QQ goes straight through SNSLogin with the endpoint path and the shared callback
                // instead of through mSNSLogin.
                SNSLogin.qqLogin(this, "/api/v1/user_connections/authenticate_sns.json", mUploadSNSInfoListener );
                break;
            case R.id.weiboLoginBtn:
                ThirdLoginHelper.weiboLogin( mSNSLogin );
                break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // A RESULT_OK with request code 11 triggers AccountUtils.login; every other result is
        // offered to the Umeng SSO handler registered for that request code, and is ignored when
        // none is.
        if ( resultCode == RESULT_OK && requestCode == 11 ) {
            AccountUtils.login( activity );
        } else {
            UMSsoHandler ssoHandler =
                    this.mController.getConfig().getSsoHandler( requestCode );
            if ( ssoHandler != null ) {
                ssoHandler.authorizeCallBack( requestCode, resultCode, data );
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // A single item with id 1 that names the other mode: register while logging in, login
        // otherwise.
        menu.add( 0, 1, 1, actionType == LAU_TYPE_LOGIN ? R.string.register : R.string.login )
                .setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean result = true;
        // Home closes the keyboard and finishes, then still lets the superclass handle the item.
        if ( item.getItemId() == android.R.id.home ) {
            cancleAction();
            result = super.onOptionsItemSelected( item );
        } else if ( ( item.getItemId() == 1 ) ) {
            // Flips the mode; any value other than login, including -1, becomes login, so -1 to 1
            // to 2 to 1 and so on.
            actionType = ( ( actionType == LAU_TYPE_LOGIN ) ? LAU_TYPE_REGISTER : LAU_TYPE_LOGIN );
            if ( actionType == LAU_TYPE_REGISTER ) {
                item.setTitle( R.string.login );
            } else {
                item.setTitle( R.string.register );
            }
            setUpUi();
        } else {
            result = super.onOptionsItemSelected( item );
        }
        return result;
    }

    private void cancleAction() {
        Keyboard.closeAll( ctx );
        finish();
    }

    /**
     * 登录
     */
    private void loginAction() {
        // All three inputs are read in either mode; login uses the account and password, register
        // also sends the phone or email and an empty last argument.
        String accountStr = accountEdit.getText().toString();
        String pwdStr = passWordEdit.getText().toString();// 密码
        String phoneEmail = phoneEmailEdit.getText().toString();
        Keyboard.closeAll( ctx );
        // Any other actionType, such as -1, makes the button do nothing.
        if ( actionType == LAU_TYPE_LOGIN ) {// login
            ThirdLoginHelper.doLogin( activity, accountStr, pwdStr );
        } else if ( actionType == LAU_TYPE_REGISTER ) {// 注册
            ThirdLoginHelper.doRegister( activity, accountStr, phoneEmail, pwdStr, "" );
        }
    }

    /**
     * Each case sets every view the two modes differ in; login leaves leyuLoginText as the
     * more-login toggle last left it, while register hides it.
     */
    private void setUpUi() {// 切换ui
        switch ( actionType ) {
            case LAU_TYPE_LOGIN:
                userNameLayout.setVisibility( View.GONE );
                userNameDivider.setVisibility( View.GONE );
                setTitle( R.string.login );
                forgetPwdText.setVisibility( View.VISIBLE );
                loginBtn.setText( R.string.login );
                tipsText.setVisibility( View.GONE );
                dividerLayout.setVisibility( View.VISIBLE );
                dealLayout.setVisibility( View.GONE );
                thirdLayout.setVisibility( View.VISIBLE );
                passwordLayout.setVisibility( View.VISIBLE );
                accountEdit.setHint( R.string.acount_hint );
                moreLoginText.setVisibility( View.VISIBLE );
                break;
            case LAU_TYPE_REGISTER:
                passwordLayout.setVisibility( View.GONE );
                userNameLayout.setVisibility( View.VISIBLE );
                userNameDivider.setVisibility( View.VISIBLE );
                setTitle( R.string.register );
                forgetPwdText.setVisibility( View.GONE );
                loginBtn.setText( R.string.register );
                tipsText.setVisibility( View.VISIBLE );
                dividerLayout.setVisibility( View.GONE );
                dealLayout.setVisibility( View.VISIBLE );
                thirdLayout.setVisibility( View.GONE );
                accountEdit.setHint( "用户名" );
                moreLoginText.setVisibility( View.GONE );
                leyuLoginText.setVisibility( View.GONE );
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens WelcomeActivity rather than returning to whatever started this screen.
        WelcomeActivity.comeOnBaby( this );
        finish();
    }

    /**
     * Inner class so it can set mUser and start and finish this activity.
     */
    private class UploadSNSInfoListener extends JsonCallback {

        public UploadSNSInfoListener( Context context ) {
            super( context );
        }

        @Override
        public void ok( JSONObject object ) {
            super.ok( object );
            // Parses the user, saves its token and user key, parses and saves the connection data,
            // then opens MainActivity and closes this screen.
            mUser = User.parsePassportUser( object );
            AccountUtils.saveTokenAndUserKey( ctx, mUser );
            UserConnection userConnection = UserConnection
                    .parseUserConnections( object );
            AccountUtils.saveQQOpenIDAndAccessToken( ctx, userConnection );
            startActivity( new Intent( activity, MainActivity.class ) );
            finish();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Hides the loading indicator when the request finishes.
            dismissLoading();
        }
    }
}
