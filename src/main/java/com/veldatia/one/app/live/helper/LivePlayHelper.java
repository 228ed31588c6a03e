/*
 * Drives the viewer side of a live room. onCreate builds the goods popup and LiveManager,
 * startPlay looks up the stream by id, and enterRoom joins the room with its play URL, while room,
 * goods and coupon events are turned into calls on LivePlayListener. Room activity travels as
 * custom messages whose numeric command is sent as a string and parsed back in
 * onRecvRoomCustomMsg: 2 join, 3 quit, 6 add to cart, 7 view goods, and 9 or 10 to show or hide
 * chat. Follow state is toggled locally in userInfo and sent to the server from onDestroy, which
 * then leaves the room. onCreate must run before startPlay, getUserInfo or the popup methods,
 * since they use the objects it creates.
 */
package com.veldatia.one.app.live.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.Helper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.url.DietitianUrlUtils;
import com.veldatia.one.app.live.im.TCSimpleUserInfo;
import com.veldatia.one.app.live.model.AnchorInfo;
import com.veldatia.one.app.live.model.AudienceInfo;
import com.veldatia.one.app.live.model.CouponInfoRsp;
import com.veldatia.one.app.live.model.LiveInfo;
import com.veldatia.boohee_shop.shop_cart.entity.ReceiveCouponRsp;
import com.veldatia.one.app.live.model.ShopGoods;
import com.veldatia.one.app.live.model.StreamsGoods;
import com.veldatia.one.app.live.model.StreamsGoodsAndCoupon;
import com.veldatia.one.app.live.model.TCVideoInfo;
import com.veldatia.one.app.live.model.UserInfo;
import com.veldatia.one.app.live.room.IMLVBLiveRoomListener;
import com.veldatia.one.app.live.room.MLVBLiveRoom;
import com.veldatia.one.app.live.ui.LiveManager;
import com.veldatia.one.app.live.utils.TCLiveRoomMgr;
import com.veldatia.one.app.shop.widgets.GoodsPop;
import com.veldatia.one.app.shop.widgets.ILiveShop;
import com.veldatia.one.app.shop.widgets.ILiveShopAnimation;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.IResponse;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.ui.fragment.BHShareDialog;
import com.veldatia.one.ui.helper.BaseHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.URLEncoder;

/**
 * 观众端逻辑抽取
 */
public class LivePlayHelper extends BaseHelper implements IMLVBLiveRoomListener,
        ILiveShop.ICouponListener, ILiveShop.IAddCartListener {
    /**
     * Room obtained from TCLiveRoomMgr in enterRoom; until then it is null and the message-sending
     * methods return early.
     */
    private MLVBLiveRoom mLiveRoom;
    /**
     * Set in enterRoom and cleared in stopPlay; while true, startPlay does nothing and stopPlay is
     * allowed to leave the room.
     */
    private boolean mPlaying = false;
    /**
     * Host profile from getUserInfo; its following flag is the local follow state that toFollow
     * flips and onDestroy sends to the server.
     */
    private UserInfo userInfo;
    private GoodsPop mShopListPop;
    /**
     * Stream URL from the video info, used for sharing; onRoomDestroy resets it to "", after which
     * shareLiveRoom shows its no-live toast instead of the dialog.
     */
    private String playUrl;
    private LiveManager mLiveManager;
    private LivePlayListener listener;
    /**
     * Live details from getUserInfo, used for analytics and the share dialog; until that response
     * arrives, analytics calls are skipped and sharing returns early.
     */
    private LiveInfo mLiveInfo;

    /**
     * The listener may be null; the code checks it before most uses, and onDestroy sets it to null
     * so late callbacks reach no UI.
     */
    public LivePlayHelper(Activity activity, LivePlayListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The popup reports add-to-cart and coupon results back to this helper through
        // addCartSuccess and receiveCoupon(ReceiveCouponRsp).
        mShopListPop = new GoodsPop();
        mShopListPop.registerAddCartListener(this);
        mShopListPop.registerCouponListener(this);
        mLiveManager = new LiveManager();
    }

    /**
     * The room is joined only inside the asynchronous response, and a null stream info makes
     * enterRoom report an error instead.
     */
    public void startPlay(String id, final TXCloudVideoView mTXCloudVideoView) {
        if (mPlaying) {
            return;
        }
        mLiveManager.getLiveInfo(id, new IResponse<TCVideoInfo>() {
            @Override
            public void onResponse(TCVideoInfo tcVideoInfo) {
                enterRoom(tcVideoInfo, mTXCloudVideoView);
            }
        });
    }

    /**
     * Loads goods count, host profile, chat visibility and live details for the room id,
     * forwarding each to the listener as it arrives.
     */
    public void getUserInfo(String id) {
        mShopListPop.getGoodsAndAccount(new ILiveShop.IGoodsInfoListener() {
            @Override
            public void goodsCount(int count) {
                if (listener != null) {
                    listener.goodsCount(count);
                }
            }

            @Override
            public void getHostInfo(UserInfo userInfo) {
                LivePlayHelper.this.userInfo = userInfo;
                if (listener != null) {
                    listener.getHostInfo(userInfo);
                }
                // Pushes the host's current follow state to the UI as soon as the profile is
                // known.
                checkFollowStatus(userInfo.getFollowing());
            }

            @Override
            public void getBarrageStatus(boolean isVisibility) {
                if (listener != null) {
                    listener.showHideChartView(isVisibility);
                }
            }

            @Override
            public void getLiveInfo(LiveInfo liveInfo) {
                mLiveInfo = liveInfo;
                // Records a live-view analytics event with the live id and title.
                SensorsUtils.appLiveView(mActivity, liveInfo.getId(), liveInfo.getTitle());
            }

            @Override
            public void getLiveStatus(boolean isLive, String title) {

            }
        }, id);
    }

    /**
     * Needs getUserInfo to have delivered the host profile first, since userInfo is used without a
     * check.
     */
    public void setFollow(boolean success) {
        userInfo.setFollowing(success);
    }

    private void checkFollowStatus(boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.follow();
        } else {
            listener.unFollow();
        }
    }

    /**
     * Before the room is joined the text is dropped; otherwise it records a "comments" analytics
     * event when live info is known, then sends.
     */
    public void sendRoomTextMsg(String s) {
        if (mLiveRoom == null) {
            return;
        }
        if (mLiveInfo != null) {
            SensorsUtils.appLiveBullets(mActivity, String.valueOf(mLiveInfo.getId()), mLiveInfo.getTitle(), "comments");
        }
        mLiveRoom.sendRoomTextMsg(s, null);
    }

    private void enterRoom(TCVideoInfo tcVideoInfo, TXCloudVideoView mTXCloudVideoView) {
        if (tcVideoInfo == null) {
            if (listener != null) {
                listener.againLogin();
                listener.showPlayError("主播正在赶来的路上");
            }
            return;
        }
        // Registers the IM message listener on the shared room instance; onDestroy unregisters it.
        MLVBLiveRoom.sharedInstance(mActivity).registerIMMessageListener();
        mLiveRoom = TCLiveRoomMgr.getLiveRoom(mActivity);
        // Routes room events such as text messages, custom messages and room destruction to this
        // helper's callbacks.
        mLiveRoom.setListener(this);
        playUrl = tcVideoInfo.playurl;
        mLiveRoom.enterRoom(tcVideoInfo.groupid, tcVideoInfo.playurl, mTXCloudVideoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                if (listener != null) {
                    listener.againLogin();
                    listener.showPlayError("主播正在赶来的路上");
                }
            }

            @Override
            public void onSuccess() {
                if (mLiveRoom == null) {
                    return;
                }
                if (mLiveInfo != null) {
                    SensorsUtils.appLiveBullets(mActivity, String.valueOf(mLiveInfo.getId()), mLiveInfo.getTitle(), "enter_live");
                }
                // 2: join room
                mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
                if (listener != null) {
                    listener.showLive();
                }
            }
        });
        // Set as soon as the join is requested, not when it succeeds, so a join that later fails
        // still leaves it true until stopPlay.
        mPlaying = true;
    }

    /**
     * Acts only while playing; the quit message goes out before exitRoom so others see the leave,
     * and the listener is detached afterwards so no further room events arrive.
     */
    public void stopPlay() {
        if (mPlaying && mLiveRoom != null) {
            // 3: quit room
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int errorCode, String errorInfo) {

                }
            });
            mPlaying = false;
            mLiveRoom.setListener(null);
        }
    }

    /**
     * Broadcasts command 6 with the goods name; on success, echoes it into the local chat as type
     * 100 under the current user's name, the same type used for command 6 from others.
     */
    public void sendGoodsInCarMessage(final String goodsName) {
        if (mLiveRoom == null) {
            return;
        }
        if (mLiveInfo != null) {
            SensorsUtils.appLiveBullets(mActivity, String.valueOf(mLiveInfo.getId()), mLiveInfo.getTitle(), "add_cart");
        }
        mLiveRoom.sendRoomCustomMsg(String.valueOf(6), goodsName, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.createChartMsg(UserRepository.getUser().user_name, goodsName, 100, false);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {

            }
        });
    }

    /**
     * Same as sendGoodsInCarMessage, but with command 7, chat type 101 and the "view_goods"
     * analytics action.
     */
    public void sendBrowseGoodsMessage(final String goodsName) {
        if (mLiveRoom == null) {
            return;
        }
        if (mLiveInfo != null) {
            SensorsUtils.appLiveBullets(mActivity, String.valueOf(mLiveInfo.getId()), mLiveInfo.getTitle(), "view_goods");
        }
        mLiveRoom.sendRoomCustomMsg(String.valueOf(7), goodsName, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.createChartMsg(UserRepository.getUser().user_name, goodsName, 101, false);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {

            }
        });
    }

    public void receiveCoupon(TextView tv, int couponId) {
        if (mShopListPop != null) {
            mShopListPop.receiveCoupon(tv, couponId);
        }
    }

    public void openGoodsListPop(Context context) {
        // The popup is opened with mode value 1.
        mShopListPop.openGoodsListPop(context, 1);
    }

    public void openSpecListPopAnim(Context context, int goodsId, ILiveShopAnimation animation) {
        mShopListPop.openSpecListPopAnim(context, goodsId, "live_pop", animation);
    }

    /**
     * Called after a successful add to cart to show the popup's red dot.
     */
    private void setRedPointVisibility() {
        if (mShopListPop != null) {
            mShopListPop.setRedPointVisibility(true);
        }
    }

    /**
     * Requires host info, a non-empty playUrl and live info. It returns silently when host or live
     * info is missing but toasts when there is no URL. The URL-encoded play URL and the room id
     * are formatted into the share link. A ClassCastException from a non-FragmentActivity host is
     * swallowed by the catch.
     */
    public void shareLiveRoom(String roomId) {
        try {
            FragmentActivity liveRoomActivity = (FragmentActivity) mActivity;
            if (userInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(playUrl)) {
                BHToastUtil.show("当前无直播");
                return;
            }
            String encodePlayUrl = URLEncoder.encode(playUrl);
            if (mLiveInfo == null) {
                return;
            }
            BHShareDialog.newInstance(
                    mActivity.getString(R.string.live_boohee_title),
                    "@" + String.format(
                            mActivity.getString(R.string.live_share_live_link),
                            userInfo.getUser_name()),
                    userInfo.getAvatar_url(),
                    String.format(DietitianUrlUtils.URL_LIVE_SHARE, encodePlayUrl,
                            roomId),
                    1,
                    mLiveInfo.getId(),
                    mLiveInfo.getTitle()
            ).show(liveRoomActivity.getSupportFragmentManager(),
                    "BHShareDialog");
        } catch (Exception e) {
            // Not in a liveRoomActivity
        }
    }

    // 加购成功监听器
    @Override
    public void addCartSuccess(String goodsName) {
        // Only the part after the full-width bar is sent, e.g. "Brand｜Oats" gives "Oats"; then the
        // cart red dot is shown.
        sendGoodsInCarMessage(splitGoodsTitle(goodsName));
        setRedPointVisibility();
    }

    @Override
    public void onError(int errCode, String errInfo, Bundle extraInfo) {
        // Error code -7 broadcasts a local "EXIT_APP" intent; other error codes are ignored.
        if (errCode == -7) {
            Intent intent = new Intent();
            intent.setAction("EXIT_APP");
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    @Override
    public void onDebugLog(String log) {
        Helper.showLog(log);
    }

    @Override
    public void onRoomDestroy(String roomId) {
        // Clearing the URL makes later share attempts report that nothing is live.
        playUrl = "";
        if (listener != null) {
            listener.showPlayError("直播已结束");
        }
    }

    @Override
    public void onAudienceEnter(AudienceInfo userInfo) {
    }

    @Override
    public void onAudienceExit(AudienceInfo userInfo) {
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
    }

    @Override
    public void onKickoutJoinAnchor() {
    }

    @Override
    public void onLivePlayError(int errorCode, String errorMsg, Bundle extraInfo) {
    }

    @Override
    public void onRecvRoomTextMsg(String roomId, String userId, String userName,
                                  String userAvatar, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
        if (listener != null) {
            // Plain room text appears as chat type 0.
            listener.createChartMsg(userInfo.nickname, message, 0, false);
        }
    }

    // 收到商品消息
    @Override
    public void onRecvRoomShopGoodsMsg(final ShopGoods goods) {
        if (listener == null) {
            return;
        }
        // For shown goods, the string id is parsed to an int; a non-numeric id throws
        // NumberFormatException, which the empty catch absorbs, so nothing is shown.
        if (goods.isShow()) {
            try {
                mShopListPop.getGoodsDetail(Integer.valueOf(goods.getId()), new ILiveShop.IGoodsOrCouponListener() {
                    @Override
                    public void onDetail(StreamsGoodsAndCoupon goodsAndCoupon) {
                        StreamsGoods goodsBean = goodsAndCoupon.getStream();
                        // The goods view and goods info need the stream part, while the coupon is
                        // shown independently whenever present.
                        if (goodsBean != null) {
                            listener.showGoodsView(goods, goodsBean.getBig_photo_url());
                            listener.getGoodsInfo(goodsBean);
                        }
                        CouponInfoRsp.DataBean.CouponProtosBean coupon = goodsAndCoupon.getCoupon();
                        if (coupon != null) {
                            listener.showGoodsCoupon(coupon);
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            listener.hideGoodsView();
        }
    }

    @Override
    public void onRecvRoomCustomMsg(String roomId, String userId, String userName,
                                    String userAvatar,
                                    String cmd, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
        if (listener == null) {
            return;
        }
        // cmd must be numeric text, e.g. "6". Commands 9 and 10 show and hide the chat, and 2, 6
        // and 7 become chat lines of types 1, 100 and 101. Other numbers are ignored.
        switch (Integer.valueOf(cmd)) {
            case 10:
                listener.showHideChartView(false);
                break;
            case 9:
                listener.showHideChartView(true);
                break;
            case 2:
                listener.createChartMsg(userInfo.nickname, message, 1, false);
                break;
            case 6:
                listener.createChartMsg(userInfo.nickname, message, 100, false);
                break;
            case 7:
                listener.createChartMsg(userInfo.nickname, message, 101, false);
                break;
            default:
                break;
        }
    }

    /**
     * Only flips the local flag and updates the UI; the server request is made from onDestroy.
     */
    public void toFollow() {
        if (userInfo == null || listener == null) {
            return;
        }
        if (userInfo.getFollowing()) {
            userInfo.setFollowing(false);
            listener.unFollow();
        } else {
            userInfo.setFollowing(true);
            listener.follow();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared first so the teardown below triggers no UI calls. The final
        // follow state is then sent, playback stops and the IM listener is unregistered.
        listener = null;
        if (userInfo != null) {
            if (userInfo.getFollowing()) {
                follow();
            } else {
                deleteFriendshipsByUserKey();
            }
        }
        stopPlay();
        MLVBLiveRoom.sharedInstance(mActivity).unregisterIMMessageListener();
        super.onDestroy();
    }

    private void deleteFriendshipsByUserKey() {
        StatusApi.deleteFriendshipsByUserKey(mActivity, userInfo.getUser_key(), null);
    }

    private void follow() {
        StatusApi.createFriendshipsByUserKey(mActivity, userInfo.getUser_key(), null);
    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void receiveCoupon(ReceiveCouponRsp receiveCouponRsp) {
        // Skips empty responses; otherwise passes the coupon's state string to the UI for its
        // button.
        if (receiveCouponRsp == null || receiveCouponRsp.getData() == null) {
            return;
        }
        if (listener != null) {
            listener.changeCouponButton(receiveCouponRsp.getData().getState());
        }
    }

    /**
     * goodsName must be non-null. Splitting on the full-width bar keeps the second part, so "A｜B"
     * gives "B" and "｜B" gives "B". "A｜" gives "A" because split drops trailing empty strings, and
     * text with no bar is returned unchanged.
     */
    public String splitGoodsTitle(String goodsName) {
        if (goodsName.contains("｜")) {
            String[] temp = goodsName.split("｜");
            if (temp.length > 1) {
                return temp[1];
            } else {
                return temp[0];
            }
        }
        return goodsName;
    }

    /**
     * UI callbacks the host screen implements; every call from this helper runs through a field
     * that onDestroy clears.
     */
    public interface LivePlayListener {
        void showPlayError(String reason);

        void showLive();

        void showHideChartView(boolean isVisibility);

        void showGoodsView(ShopGoods shopGoods, String photoUrl);

        void showGoodsCoupon(CouponInfoRsp.DataBean.CouponProtosBean liveRoomGoodbean);

        void hideGoodsView();

        void changeCouponButton(String state);

        /**
         * Type values used in this helper are 0 for text, 1 for a join, 100 for add to cart and
         * 101 for viewing goods; isSystem is always false here.
         */
        void createChartMsg(String senderName, String content, int type, boolean isSystem);

        void getHostInfo(UserInfo userInfo);

        void follow();

        void unFollow();

        void goodsCount(int count);

        /**
         * Called together with showPlayError when the stream info is null or entering the room
         * fails.
         */
        void againLogin();

        void getGoodsInfo(StreamsGoods goodsBean);

    }
}
