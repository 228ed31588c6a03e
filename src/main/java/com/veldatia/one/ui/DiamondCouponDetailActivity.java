/*
 * Shows one diamond-exchange prize, with its banner, title, HTML description, diamond cost and
 * required streak, and lets the user redeem it. A caller launches it through comeOnBaby, which
 * packs every value into Intent extras; initView reads them back under the same keys. The button
 * opens exchangeDialog, and confirming calls exchange, which sends the request through StatusApi.
 * The response decides whether DiamondExchangeResultActivity opens in its success or failure form.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.RefreshDiamond;
import com.veldatia.one.ui.base.BaseBrowserActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class DiamondCouponDetailActivity extends BaseBrowserActivity {

    @BindView(R.id.iv_header)
    ImageView   ivHeader;
    @BindView(R.id.tv_title)
    TextView    tvTitle;
    @BindView(R.id.tv_diamond)
    TextView    tvDiamond;
    @BindView(R.id.tv_need)
    TextView    tvNeed;
    @BindView(R.id.bt_exchange)
    Button      btExchange;
    @BindView(R.id.view_bottom)
    View        viewBottom;
    /**
     * Copied from the launch extras in initView so the click handler can pass them to
     * exchangeDialog without reading the Intent again.
     */
    private int mDiamond;
    private int mId;

    /**
     * Extra keys written by comeOnBaby and read by initView; both sides must use the same
     * constants.
     */
    private static final String KEY_ENABLE  = "key_enable";
    private static final String KEY_BANNER  = "key_banner";
    private static final String KEY_TITLE   = "key_title";
    private static final String KEY_CONTENT = "key_content";
    private static final String KEY_DIAMOND = "key_diamond";
    private static final String KEY_NEED    = "key_need";
    private static final String KEY_ID      = "key_id";
    private static final String KEY_MSG     = "key_msg";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_diamond_coupon_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        noDisplayBrowserTitle();
        initView();
    }

    @Override
    protected void onPageLoaded() {
        super.onPageLoaded();
        // Set once the page has loaded, so this fixed title is what shows after loading.
        setTitle("奖品详情");
    }

    private void initView() {
        // Defaults to true, so a launch without this extra leaves the exchange button enabled.
        boolean mEnable = getIntent().getBooleanExtra(KEY_ENABLE, true);
        String mBannerUrl = getStringExtra(KEY_BANNER);
        String mTitle = getStringExtra(KEY_TITLE);
        String mContent = getStringExtra(KEY_CONTENT);
        mDiamond = getIntExtra(KEY_DIAMOND);
        int mNeed = getIntExtra(KEY_NEED);
        mId = getIntExtra(KEY_ID);
        String mMsg = getStringExtra(KEY_MSG);
        // The transparent colour resource is the placeholder while the banner URL loads.
        ImageLoaderProxy.load(this, mBannerUrl, R.color.transparent, ivHeader);
        tvTitle.setText(mTitle);
        // The content is an HTML string, not a URL. The cache directory path acts as the base URL,
        // so relative references in the markup resolve against it.
        webView.loadDataWithBaseURL(activity.getCacheDir().getAbsolutePath(), mContent,
                "text/html", "utf-8", null);
        tvDiamond.setText(String.valueOf(mDiamond));
        // With need = 7 the label reads "需要连续打卡 7 天".
        tvNeed.setText(String.format("需要连续打卡 %d 天", mNeed));
        btExchange.setEnabled(mEnable);
        if (mEnable) {
            btExchange.setText(mMsg);
        } else {
            btExchange.setText(mMsg);
        }
    }

    /**
     * Asks for confirmation first. The diamond count only fills the message, for example 30 gives
     * "确定使用30颗绿钻来兑换？". Only the positive button calls exchange with reward_id, and the negative
     * button just dismisses.
     */
    public static void exchangeDialog(final Context context, final int reward_id, int diamond) {
        String title = String.format("确定使用%d颗绿钻来兑换？", diamond);
        new AlertDialog.Builder(context).setMessage(title).setPositiveButton(R.string.ok, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                exchange(context, reward_id);
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Static, so it can be called from any Context, not only from this screen.
     */
    public static void exchange(final Context context, int id) {
        StatusApi.diamondExchange(context, id, new JsonCallback(context) {
            @Override
            public void ok(JSONObject response) {
                // A success field of 1 marks a completed exchange; any other value, including a
                // missing field (optInt gives 0), takes the failure branch.
                int success = response.optInt("success");
                if (success == 1) {
                    // Closes the detail screen before the result screen opens, so going back does
                    // not return to a prize that was just redeemed.
                    if (context instanceof DiamondCouponDetailActivity) {
                        ((DiamondCouponDetailActivity) context).finish();
                    }
                    DiamondExchangeResultActivity.comeOnBaby(context, true, "");
                } else {
                    // The server message is shown as a toast and is also passed on, so the failure
                    // screen can show it as its body text.
                    String message = response.optString("message");
                    BHToastUtil.show(message);
                    DiamondExchangeResultActivity.comeOnBaby(context, false, message);
                }
            }

            @Override
            public void onFinish() {
                // Posted in onFinish rather than in ok's success branch, so the event is not tied
                // to a successful exchange.
                EventBus.getDefault().post(new RefreshDiamond());
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    @OnClick(R.id.bt_exchange)
    public void onViewClicked() {
        // Uses the id and cost saved in initView.
        exchangeDialog(this, mId, mDiamond);
    }

    public static void comeOnBaby(Context context,
                                  boolean enable,
                                  String msg,
                                  String banner,
                                  String title,
                                  String content,
                                  int diamond,
                                  int need,
                                  int id) {
        // With a null context nothing is launched and no error is raised.
        if (context != null) {
            Intent intent = new Intent(context, DiamondCouponDetailActivity.class);
            intent.putExtra(KEY_ENABLE, enable);
            intent.putExtra(KEY_BANNER, banner);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_CONTENT, content);
            intent.putExtra(KEY_DIAMOND, diamond);
            intent.putExtra(KEY_NEED, need);
            intent.putExtra(KEY_ID, id);
            intent.putExtra(KEY_MSG, msg);
            context.startActivity(intent);
        }
    }
}
