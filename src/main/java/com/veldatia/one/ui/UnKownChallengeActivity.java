/*
 * Shows a challenge the app cannot render natively: a header filled from a BaseChallenge in the
 * intent, above a WebView that loads a fixed page. onCreate reads the challenge and sets the
 * title, then passes the URL through UrlUtils.handleUrl and wires the views and WebView clients
 * before loading. Link taps in the page go through the WebViewClient, which sends .apk links and
 * non-http schemes outside the WebView and loads http(s) links in place. When the intent gave no
 * title, the page title fills it in. Lifecycle callbacks pause, stop and destroy the WebView, and
 * Back walks its history first.
 */
package com.veldatia.one.ui;

import com.veldatia.core.app.BaseActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldatia.utils.Helper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.utils.UrlUtils;
import de.hdodenhof.circleimageview.CircleImageView;

public class UnKownChallengeActivity extends BaseActivity {
    public static final String TAG = UnKownChallengeActivity.class.getSimpleName();
    /**
     * Set from the intent extra "CHALLENGE_MODEL". It stays null when the extra is absent, and the
     * header is then left untouched.
     */
    private BaseChallenge      challenge;
    @InjectView(R.id.web_view)
    WebView                    webView;

    @InjectView(R.id.sv_timeline)
    ScrollView                 sv_timeline;

    /**
     * Holds the challenge name from the intent. When it stays empty, onPageFinished fills it once
     * from the page title.
     */
    private String             mTitle;
    /**
     * This is the starting page. It is overwritten by the processed value in onCreate and then by
     * each link the WebView intercepts.
     */
    private String             mUrl = "http://shop.example" +
            "/store/pages/challenge_unsupport";
    /**
     * 自定义网络加载进度条
     */
    @InjectView(R.id.pb_loading)
    ProgressBar                        progressBar;

    @InjectView(R.id.iv_challenge_thumb)
    CircleImageView                      ivChallengeThumb;

    @InjectView(R.id.tv_challenge_name)
    TextView                           tvChallengeName;

    @InjectView(R.id.tv_challenge_title)
    TextView                           tvChallengeTitle;

    @InjectView(R.id.tv_challenge_detail)
    ImageView                          tvChallengeDetail;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_unkown_challenge );
        // Injection must follow setContentView so the ids exist. It must also precede initView,
        // which dereferences webView and progressBar.
        ButterKnife.inject( this );
        getChallenge( getIntent() );
        if ( !TextUtils.isEmpty( mTitle ) ) {
            setTitle( mTitle );
        }
        // The raw URL is replaced by the result of UrlUtils.handleUrl. If that result is empty, a
        // toast is shown and onCreate returns before initView, so no clients are attached and
        // nothing is loaded.
        mUrl = UrlUtils.handleUrl( mUrl );
        Helper.showLog( TAG, mUrl );
        if ( TextUtils.isEmpty( mUrl ) ) {
            Helper.showToast( "无效的链接" );
            return;
        }
        initView();
        if ( webView != null && !TextUtils.isEmpty( mUrl ) ) {
            webView.loadUrl( mUrl );
        }

    }

    /**
     * Reads the challenge and, when one is present, copies its name into mTitle. A missing extra
     * leaves mTitle at its previous value.
     */
    private void getChallenge( Intent intent ) {
        if ( intent != null ) {
            challenge =  ( BaseChallenge ) ( intent.getParcelableExtra( "CHALLENGE_MODEL" ) );
            if ( challenge != null ) {
                mTitle = challenge.name;
            }
        }
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        if ( intent != null ) {
            getChallenge( intent );
            if ( !TextUtils.isEmpty( mTitle ) ) {
                setTitle( mTitle );
            }
            Helper.showLog( TAG, mUrl );
            if ( TextUtils.isEmpty( mUrl ) ) {
                Helper.showToast( "无效的链接" );
            }
            if ( webView != null ) {
                webView.loadUrl( mUrl );
            }
        }
    }

    private void initView() {
        setHeaderView();
        // JavaScript is enabled, and " App/boohee" is appended to the WebView's existing user
        // agent string, keeping the default text in front.
        webView.getSettings().setJavaScriptEnabled( true );
        webView.getSettings().setUserAgentString( webView.getSettings().getUserAgentString() + " App/boohee" );
        webView.setWebViewClient( new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                if ( !TextUtils.isEmpty( url ) ) {
                    Helper.showLog( TAG, "url-->" + url );
                    Uri uri = Uri.parse( url );
                    if ( url.contains( ".apk" ) ) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction( Intent.ACTION_VIEW );
                            intent.setData( uri );
                            startActivity( intent );
                        } catch ( Exception e ) {
                        }
                    } else if ( !url.contains( "http://" ) && !url.contains( "https://" ) ) {
                        if ( TextUtils.isEmpty( BooheeScheme.handleUrl( UnKownChallengeActivity.this, url ) )
                             && uri != null ) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction( Intent.ACTION_VIEW );
                                intent.setData( uri );
                                startActivity( intent );
                            } catch ( Exception e ) {
                            }
                        }

                    } else {
                        view.loadUrl( url );
                    }
                    // mUrl records every non-empty intercepted URL, including ones handed to other
                    // apps, so onNewIntent reloads the last of them.
                    mUrl = url;

                }
                return true;
            }

            public void onPageStarted( WebView view, String url, Bitmap favicon ) {
                Helper.showLog( TAG, "onPageStarted" );
                progressBar.setVisibility( View.VISIBLE );
            }

            // The progress bar is hidden here as well as at progress 100 in MyWebClient, whichever
            // happens first.
            public void onPageFinished( WebView view, String url ) {
                Helper.showLog( TAG, "onPageFinished" );
                progressBar.setVisibility( View.GONE );
                // Only an empty mTitle is filled, so a name from the intent takes precedence over
                // the page title.
                if ( TextUtil.isEmpty( mTitle ) ) {
                    mTitle = view.getTitle();
                    if ( !TextUtil.isEmpty( mTitle ) ) {
                        setTitle( mTitle );
                    }
                }
            }
        } );
        webView.setWebChromeClient( new MyWebClient() );
    }

    /**
     * Does nothing without a challenge. Otherwise it loads the avatar into the round thumbnail
     * with the avatar options and shows the name and title. It also makes tvChallengeDetail open
     * ChallengeBrowserActivity for the same challenge.
     */
    private void setHeaderView() {
        if ( challenge != null ) {
            ImageLoader.getInstance().displayImage( challenge.avatar_url, ivChallengeThumb,
                    ImageLoaderOptions.avatar() );
            tvChallengeName.setText( challenge.name );
            tvChallengeTitle.setText( challenge.title );
            tvChallengeDetail.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    ChallengeBrowserActivity.comeOnBaby( activity, challenge );
                }
            } );
        }
    }

    /**
     * Drives the determinate progress bar: each update shows the bar and sets the value, and
     * reaching 100 hides it again.
     */
    public class MyWebClient extends WebChromeClient {

        @Override
        public void onProgressChanged( WebView view, int progress ) {
            Helper.showLog( TAG, progress + "" );
            progressBar.setVisibility( View.VISIBLE );
            progressBar.setProgress( progress );
            if ( progress == 100 ) {
                progressBar.setVisibility( View.GONE );
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if ( webView != null ) {
            webView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopLoading halts a page that is still loading once the activity is no longer visible;
        // onPause has already paused the WebView by then.
        if ( webView != null ) {
            webView.stopLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // removeAllViews runs before destroy, and both run before super.onDestroy.
        if ( webView != null ) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView, and closes the activity only
        // when no history is left.
        if ( webView != null && webView.canGoBack() ) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
