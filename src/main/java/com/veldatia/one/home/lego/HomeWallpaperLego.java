/*
 * Shows the home wallpaper. Wallpaper data is fetched from the network and cached as JSON under
 * "new_home"; that cache is replayed when the request fails, and the small back image is then
 * loaded into the ImageView. On the user's birthday a bundled birthday image, picked by age,
 * replaces it. renderView also builds a WallPaperFragment popup once for showWallpaperPopView. A
 * UserIntEvent on EventBus, registered in bindEvent and released in clean, re-renders the view.
 */
package com.veldatia.one.home.lego;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AssetUtils;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.cache.FileCache;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.PlanApi;
import com.veldatia.one.model.home.WallPaperConfig;
import com.veldatia.one.model.home.WallpaperData;
import com.veldatia.one.widgets.WallPaperFragment;
import com.belnofen.account_library.event.UserIntEvent;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.User;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.widgets.Lego;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class HomeWallpaperLego extends Lego<WallpaperData> {

    /**
     * Birthday config chosen in loadBirthdayWallPager; it stays null until a birthday load
     * succeeds and is handed to the popup.
     */
    private WallPaperConfig wallPaperConfig;
    /**
     * Popup created once by renderView and then reused; showWallpaperPopView does nothing while it
     * is null.
     */
    private WallPaperFragment wallpaperPopView;

    public HomeWallpaperLego(ImageView view) {
        super(view);
    }

    @Override
    protected Observable<WallpaperData> provideSourceData() {
        return Observable.create(new ObservableOnSubscribe<WallpaperData>() {
            @Override
            public void subscribe(ObservableEmitter<WallpaperData> emitter) throws Exception {
                PlanApi.getHomeWallpaper(new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        if (jsonObject == null) return;
                        WallpaperData wallpaperData = FastJsonUtils.fromJson(jsonObject, WallpaperData.class);
                        if (wallpaperData == null) return;
                        // The fresh response overwrites the cache only after it parses, so the
                        // fail path below replays only a body that parsed before.
                        FileCache.get(HomeWallpaperLego.this.getContext()).put("new_home", jsonObject);
                        // The subscriber may already be gone when this async callback returns, so
                        // it emits only while still subscribed.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(wallpaperData);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        // On network failure the last good response stored by ok is replayed; with
                        // no cache, nothing is emitted.
                        JSONObject json = FileCache.get(HomeWallpaperLego.this.getContext()).getAsJSONObject("new_home");
                        if (json == null) return;
                        WallpaperData wallpaperData = FastJsonUtils.fromJson(json, WallpaperData.class);
                        if (wallpaperData == null) return;
                        if (!emitter.isDisposed()) {
                            emitter.onNext(wallpaperData);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, getContext());
            }
        });
    }

    @Override
    protected void renderView(WallpaperData data) {
        // Without a welcome image there is nothing to show and nothing to build the popup from.
        if (data == null || data.welcome_img == null) {
            return;
        }
        Log.e("wallpaperPopView","--->wallpaperPopView");
        // Built only on the first render, so the birthday flag and user passed here are those of
        // that moment; later renders only reload the image.
        if (wallpaperPopView == null) {
            wallpaperPopView = WallPaperFragment.newInstance(data.welcome_img,
                    wallPaperConfig,
                    UserRepository.getUser().isTodayIsBirthDay(),
                    UserRepository.getUser());
        }
        loadWallPager(data.welcome_img.back_img_small);
    }

    private void loadWallPager(String imageUrl) {
        // A birthday image, when it loads, takes precedence over imageUrl.
        if (loadBirthdayWallPager()) {
            return;
        }
        ImageLoaderProxy.load(getContext(), imageUrl, R.drawable.bg_home_top, ((ImageView) getView()));
    }

    /**
     * 生日当天加载本地生日图片
     *
     */
    private boolean loadBirthdayWallPager() {
        final User user = UserRepository.getUser();
        if (!user.isTodayIsBirthDay()) {
            return false;
        }
        try {
            JSONObject jsonObject = AssetUtils.loadJSONFromAsset(getContext(), "json/wallpaper_birthday.json");
            if (jsonObject == null) {
                return false;
            }
            String data = jsonObject.optString("data");
            List<WallPaperConfig> wallPaperConfigs = FastJsonUtils.parseList(data, WallPaperConfig.class);
            if (!DataUtils.isEmpty(wallPaperConfigs)) {
                // Cycles through the configs by age: age 30 with 4 configs picks index 2.
                int index = user.getAge() % wallPaperConfigs.size();
                wallPaperConfig = wallPaperConfigs.get(index);
                ImageLoaderProxy.load(getContext(), wallPaperConfig.image_small, R.drawable.bg_home_top, ((ImageView) getView()));
                // The popup may already exist with an older or null config, so it is updated in
                // place.
                if (null != wallpaperPopView) {
                    wallpaperPopView.setWallPaperConfig(wallPaperConfig);
                }
                return true;
            }
        } catch (IOException e) {
            // An asset read error falls through to false, so the remote image is loaded instead.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 展示弹窗
     *
     * @param wallAct 壁纸弹窗 activity
     * @param manager fragmentManager
     */
    public void showWallpaperPopView(Activity wallAct, FragmentManager manager) {
        MobclickAgent.onEvent(getContext(), "bingo_openPicture");
        // Both checks are needed: data arrives asynchronously, and the popup is built only once
        // renderView sees a welcome image. The analytics event above is sent even when nothing is
        // shown.
        if (getData() != null && wallpaperPopView != null) {
            wallpaperPopView.show(wallAct, manager, "showPop");
        }
    }

    /**
     * Re-renders with the last data when user info changes, which can switch between the birthday
     * and normal images.
     */
    public void onEventMainThread(UserIntEvent event) {
        renderView(getData());
    }

    @Override
    protected void bindEvent() {
        // Registering twice throws EventBusException, which is swallowed so that repeated
        // bindEvent calls do not fail.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException exception) {
            // already registered
        }
    }

    @Override
    protected void clean() {
        EventBus.getDefault().unregister(this);
    }
}
