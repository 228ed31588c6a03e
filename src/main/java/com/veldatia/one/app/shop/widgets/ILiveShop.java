/*
 * Declares the shop operations a stream screen can call, plus the callback interfaces that results
 * come back through: goods and host data, a record url, goods or coupon detail, a coupon receipt
 * and add-to-cart success. The two type constants tell live contexts from recorded ones, and
 * ShopListAdapter checks its type against LIVE_TYPE.
 */
package com.veldatia.one.app.shop.widgets;

import android.content.Context;
import android.widget.TextView;

import com.veldatia.one.app.live.model.LiveInfo;
import com.veldatia.boohee_shop.shop_cart.entity.ReceiveCouponRsp;
import com.veldatia.one.app.live.model.StreamsGoodsAndCoupon;
import com.veldatia.one.app.live.model.UserInfo;

public interface ILiveShop {

    /**
     * Values 1 and 2 are distinct, so code such as ShopListAdapter can test a type with ==.
     */
    int LIVE_TYPE = 1;
    int RECORD_TYPR = 2;

    void openGoodsListPop(Context context, int type);

    void openSpecListPop(Context context, int goodsId);

    void openSpecListPopAnim(Context context, int goodsId, ILiveShopAnimation iLiveShopAnimation);

    void openSpecListPopAnim(Context context, int goodsId, String url,
                             ILiveShopAnimation iLiveShopAnimation);

    void setRedPointVisibility(boolean visible);

    void clear();

    void registerAddCartListener(IAddCartListener addCartListener);

    void getGoodsAndAccount(IGoodsInfoListener IGoodsInfoListener, String liveId);

    void getLiveRecordInfo(ILiveRecordListener IGoodsInfoListener, String recordId);

    void getGoodsDetail(int id, IGoodsOrCouponListener iGoodsOrCouponListener);

    void receiveCoupon(TextView tv_receive, int couponId);

    void registerCouponListener(ICouponListener iLiveShopCouponListener);

    /**
     * Extends IGoodsInfoListener, so an implementer must handle every goods-info callback as well
     * as the record url.
     */
    interface ILiveRecordListener extends IGoodsInfoListener {
        void getLiveRecord(String url);
    }

    interface IGoodsOrCouponListener {
        void onDetail(StreamsGoodsAndCoupon streamsGoodsAndCoupon);
    }

    interface IGoodsInfoListener {
        void getBarrageStatus(boolean isOpenBarrage);

        void getLiveStatus(boolean isStart, String url);

        void goodsCount(int count);

        void getHostInfo(UserInfo userInfo);

        void getLiveInfo(LiveInfo liveInfo);
    }

    interface ICouponListener {
        void receiveCoupon(ReceiveCouponRsp receiveCouponRsp);
    }

    interface IAddCartListener {
        void addCartSuccess(String url);
    }

}
