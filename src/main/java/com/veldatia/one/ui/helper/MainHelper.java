package com.veldatia.one.ui.helper;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.text.TextUtils;

import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.net.NetworkIntervalBetweenKt;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.net.repository.BingoRepository;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.common.helper.RequestTagHelper;
import com.veldatia.one.app.common.request.GetTabBarSettingsReq;
import com.veldatia.one.app.home.ui.activity.main.MainBottomTab;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.datalayer.MessageRepository;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The main screen's start-up work: builds the pages for a signed-in user or sends the user to
 * login, and fetches what the tabs show besides their pages: the unread message count (community
 * notifications plus feedback replies), the VIP flower pop-up and the shop tab's badge image.
 */
public class MainHelper extends BaseHelper {

    private final MainListener mListener;
    private int mNotificationCount = 0;
    private int mFeedbackCount = 0;

    public interface MainListener {
        void haveLogin();

        void logout();

        void unreadMsg(int msg);

        void checkVipFlowerPop();

        void shopRedPointImage(String shop_updated_at, String imageUrl, float width, float height);
    }

    public MainHelper(Activity activity, MainListener listener) {
        super(activity);
        mListener = listener;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        super.onCreate();
        if (!AccountUtils.isLogin()) {
            mListener.logout();
            return;
        }
        mListener.haveLogin();
        refreshAllMsg();
        checkVipFlowerPop();
        getShopRedPoint();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!AccountUtils.isLogin()) {
            mListener.logout();
            return;
        }
        refreshAllMsg();
    }

    /**
     * The tab to open first, from the intent that started the screen; the home tab when it names
     * none of the four pages.
     */
    public int firstIntoIndex() {
        if (mActivity == null) {
            return MainBottomTab.HOME;
        }
        int index = mActivity.getIntent().getIntExtra(MainManager.EXTRA_TAB, MainBottomTab.HOME);
        if (index == MainBottomTab.DISCOVER || index == MainBottomTab.SHOP || index == MainBottomTab.MINE) {
            return index;
        }
        return MainBottomTab.HOME;
    }

    public int getMessageCount() {
        return mNotificationCount + mFeedbackCount;
    }

    /**
     * Fetches both unread counts again, at most once every ten seconds, and reports the sum.
     */
    public void refreshAllMsg() {
        if (mActivity == null || !AccountUtils.isLogin()) {
            return;
        }
        if (!NetworkIntervalBetweenKt.isRequest(RequestTagHelper.API_UNREAD_MESSAGE, 10 * 1000L)) {
            return;
        }
        StatusApi.getUnread(mActivity, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                mNotificationCount = jsonObject.optInt("count");
                mListener.unreadMsg(getMessageCount());
            }
        });
        RxJavaExtKt.addToOwner(MessageRepository.INSTANCE.v2CheckUnread(new HashMap<>())
                .subscribe(json -> {
                    mFeedbackCount = new JSONObject(json).optInt("count");
                    mListener.unreadMsg(getMessageCount());
                }, new HttpErrorConsumer()), (LifecycleOwner) mActivity);
    }

    private void checkVipFlowerPop() {
        RxJavaExtKt.addToOwner(BingoRepository.INSTANCE.checkVipFlowerPop()
                .subscribe(resp -> {
                    if (resp.getData() != null && resp.getData().getNeed_pop()) {
                        mListener.checkVipFlowerPop();
                    }
                }, new HttpErrorConsumer()), (LifecycleOwner) mActivity);
    }

    /**
     * Shows the shop tab's badge image when the shop has changed since the user last opened it.
     */
    private void getShopRedPoint() {
        new GetTabBarSettingsReq(mActivity).getTabBarSettings(jsonObject -> {
            String updatedAt = jsonObject.optString("shop_updated_at");
            String imageUrl = jsonObject.optString("image_url");
            if (mActivity == null || TextUtils.isEmpty(updatedAt) || TextUtils.isEmpty(imageUrl)
                    || TextUtils.equals(updatedAt, OnePreference.getInstance(mActivity).getShopUpdateAt())) {
                return;
            }
            mListener.shopRedPointImage(updatedAt, imageUrl,
                    (float) jsonObject.optDouble("width", 0), (float) jsonObject.optDouble("height", 0));
        });
    }
}
