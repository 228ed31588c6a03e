/*
 * Shows one goods head image and, when it is page 0 and has a video address, a start button that
 * plays the video through the shared AssistPlayer singleton. newInstance stores the addresses,
 * page index and goods id; onCreateView loads the image, and on video pages registers this
 * fragment with the shared player as receiver and player listener, along with a controller cover.
 * A click on the image or start button hides them, reports a play and plays inline. Rotation moves
 * playback between the inline layout and the activity's full-screen layout. Losing visibility,
 * pausing or destroying the view pauses the player, and destroying the view also unregisters this
 * fragment.
 */
package com.veldatia.one.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DeviceUtilsV2;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.player.cover.BaseControllerCoverV2;
import com.veldatia.one.player.cover.GestureCover;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.core.player.AssistPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class GoodsHeadImageFragment extends BaseFragment implements OnReceiverEventListener,
        OnPlayerEventListener {

    private String    mUrl;
    private String    mVideoUrl;
    /**
     * Page position; only index 0 can be a video page, see isVideo.
     */
    private int       mIndex;
    private int       mGoosId;
    private ImageView mIvStart;
    private ImageView mImageView;
    /**
     * One listener is shared by the start button and the cover image, so tapping either one starts
     * playback.
     */
    private ClickListener mClickListener = new ClickListener(this);

    /**
     * Receiver group owned by this fragment; initPlay installs it on the shared player, and
     * playVideo installs it again before each play.
     */
    private ReceiverGroup mReceiverGroup = new ReceiverGroup();
    private FrameLayout   mLayoutVideo;
    private ImageView mimgSlience;
    /**
     * Set only in onConfigurationChanged; it decides which orientation the -104 event requests and
     * what backPressed returns.
     */
    private boolean isLandScape;

    /**
     * Values go straight into fields rather than an arguments Bundle, so they exist only on the
     * instance built here.
     */
    public static GoodsHeadImageFragment newInstance(String url, String videoUrl, int index,int goodsId) {
        GoodsHeadImageFragment fragment = new GoodsHeadImageFragment();
        fragment.mUrl = url;
        fragment.mVideoUrl = videoUrl;
        fragment.mIndex = index;
        fragment.mGoosId = goodsId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_goods_detail_head, null);
        mLayoutVideo = view.findViewById(R.id.layout_video);
        mImageView = view.findViewById(R.id.image);
        mimgSlience = view.findViewById(R.id.img_silence);
        mIvStart = view.findViewById(R.id.iv_start);
        // Only video pages show the start button; plain image pages stay a static picture.
        mIvStart.setVisibility(isVideo() ? View.VISIBLE : View.GONE);

        mIvStart.setOnClickListener(mClickListener);
        mImageView.setOnClickListener(mClickListener);

        // The cover image loads on every page; on video pages it stays visible until playVideo
        // hides it.
        ImageLoaderProxy.load(this, mUrl, R.color.white, mImageView);

        // Only video pages touch the shared player, so other pages never register listeners that
        // onDestroyView would have to remove.
        if (isVideo()) {
            initPlay();
        }
        // Toggles mute from currentVol, the last volume seen in onPlayerEvent: above 0 mutes, and
        // 0 unmutes. The extension listener ignores rapid repeat taps.
        VIewExKt.setOnAvoidMultipleClickListener(mimgSlience, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (currentVol > 0){
                    //静音
                    DeviceUtilsV2.setMuteEnabled(true);
                }else {
                    // 没静音
                    DeviceUtilsV2.setMuteEnabled(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * True only for page 0 with a non-empty video address; for example, index 1 with a video
     * address counts as a plain image page.
     */
    private boolean isVideo() {
        return mIndex == 0 && !TextUtil.isEmpty(mVideoUrl);
    }

    /**
     * Adds the controller cover under "controller_cover" and sets "controller_top_enable", then
     * gives the group to the shared player and registers this fragment for both event kinds.
     * onDestroyView undoes each step.
     */
    private void initPlay() {
        mReceiverGroup.addReceiver("controller_cover", new BaseControllerCoverV2(getContext()));
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        AssistPlayer assistPlayer = AssistPlayer.get();
        assistPlayer.setReceiverGroup(mReceiverGroup);
        assistPlayer.addOnReceiverEventListener(this);
        assistPlayer.addOnPlayerEventListener(this);
        assistPlayer.setGestureEnable(true);

    }

    /**
     * Starts at 0, so the first player event that sees a volume above 0 updates the icon.
     */
    private int currentVol = 0;

    /**
     * Ignores the event code and rereads the device volume on every player event, acting only on a
     * change: going from 0 to 5 calls showVoice(false), and from 5 to 0 calls showVoice(true).
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        int volumn = DeviceUtilsV2.getVolumn();
        if(currentVol != volumn){
            currentVol = volumn;
            if(currentVol > 0){
                //恢复声音
                showVoice(false);
            }else{
                //静音
                showVoice(true);
            }
        }

    }

    /**
     * Event -104 only requests the other orientation; the player itself moves later, in
     * onConfigurationChanged. On an inline video page, event -100 pauses and restores the cover
     * and start button. Otherwise it passes the event to the activity's back handling. Other codes
     * are ignored.
     */
    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        if (eventCode == -104) {
            //切换竖屏
            if (isLandScape) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                //切换横屏
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (eventCode == -100) {
            if (isVideo() && !isLandScape) {
                AssistPlayer.get().pause();
                mIvStart.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                mimgSlience.setVisibility(View.GONE);
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * In landscape it requests portrait and returns false; in portrait it returns true and changes
     * nothing.
     */
    public boolean backPressed() {
        if (isLandScape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return true;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only video pages pause, because other pages never started the shared player.
        if (isVideo()) {
            AssistPlayer.get().pause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming invisible pauses the video; becoming visible again does not resume it.
        if (isVideo()) {
            if (!isVisibleToUser) {
                AssistPlayer.get().pause();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Updated before the video check, so backPressed and the -104 handling see the current
        // orientation on every page.
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isVideo()) {
            return;
        }
        // Any orientation that is neither landscape nor portrait leaves the player where it is,
        // but still publishes the flag below.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attachFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            attachList();
        }

        // Publishes the orientation in the group values under "isLandscape" so receivers in the
        // group can read it.
        AssistPlayer.get().getReceiverGroup().getGroupValue().putBoolean("isLandscape", isLandScape);
    }


    /**
     * true loads the voice-enabled drawable and false the disabled one. The null check covers
     * calls made before onCreateView assigns the view.
     */
    private void showVoice(boolean voice){
        if(mimgSlience != null){
            mimgSlience.setVisibility(View.GONE);
            ImageLoaderProxy.load(getActivity(), voice ?
                            R.drawable.ic_video_voice_enable
                    :
                            R.drawable.ic_video_voice_unenable
                    , mimgSlience);
        }
    }

    /**
     * Removes the gesture cover that attachFullScreen added and re-attaches playback to the inline
     * layout without passing a new data source.
     */
    private void attachList() {
        AssistPlayer.get().getReceiverGroup().removeReceiver("gesture_cover");
        AssistPlayer.get().play(mLayoutVideo, null, false);

    }

    private void attachFullScreen() {
        AssistPlayer.get().getReceiverGroup().addReceiver("gesture_cover", new GestureCover(getContext()));
        // The full-screen container is looked up in the host activity, so that activity's layout
        // must contain layout_fullscreen.
        FrameLayout fullScreen = getActivity().findViewById(R.id.layout_fullscreen);
        AssistPlayer.get().play(fullScreen, null, false);

    }

    /**
     * Hides the covers, reports a view for this goods id, clears the inline container, installs
     * this fragment's group again, plays a new DataSource with sid "good", resumes and sets the
     * voice icon. It does nothing on non-video pages.
     */
    private void playVideo() {
        if (isVideo()) {
            mIvStart.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
            //上报视频播放量
            BingoApi.postVideoCheck(getContext(),"goods",mGoosId,null);
            mLayoutVideo.removeAllViews();
            AssistPlayer.get().setReceiverGroup(mReceiverGroup);
            DataSource dataSource = new DataSource(mVideoUrl);
            dataSource.setSid("good");
            AssistPlayer.get().play(mLayoutVideo, dataSource,true);
            AssistPlayer.get().resume();
            showVoice(true);
        }
    }

    /**
     * Clears the inline container, then on video pages reverses initPlay: it removes the cover and
     * both listeners, pauses and turns off gestures, all before super.onDestroyView.
     */
    @Override
    public void onDestroyView() {
        if (mLayoutVideo != null) {
            mLayoutVideo.removeAllViews();
        }

        if (isVideo()) {
            AssistPlayer.get().getReceiverGroup().removeReceiver("controller_cover");
            AssistPlayer.get().removeReceiverEventListener(this);
            AssistPlayer.get().removePlayerEventListener(this);
            AssistPlayer.get().pause();
            AssistPlayer.get().setGestureEnable(false);
        }
        super.onDestroyView();
    }



    /**
     * Holds the fragment only weakly; if the fragment has been collected, a click is still tracked
     * but plays nothing.
     */
    private static class ClickListener implements View.OnClickListener {

        WeakReference<GoodsHeadImageFragment> weakReference;

        ClickListener(GoodsHeadImageFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            GoodsHeadImageFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.playVideo();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
