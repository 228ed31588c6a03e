/*
 * Implements ILiveShop purely by forwarding: each of its twelve methods passes its arguments
 * unchanged to a LiveShopDelegate created when the object is built, and adds no logic of its own.
 * Callers therefore get whatever behaviour, state and listener handling that delegate holds, and a
 * GoodsPop talks to the same delegate for its whole life.
 */
package com.veldatia.one.app.shop.widgets;

import android.content.Context;
import android.widget.TextView;

public class GoodsPop implements ILiveShop {

    /**
     * Created once per GoodsPop and never reassigned, so listeners registered here and later calls
     * to clear all reach the same delegate instance.
     */
    private ILiveShop mLiveShop = new LiveShopDelegate();

    @Override
    public void openGoodsListPop(Context context, int type) {
        mLiveShop.openGoodsListPop(context, type);
    }

    @Override
    public void openSpecListPop(final Context context, final int goodsId) {
        mLiveShop.openSpecListPop(context, goodsId);
    }

    @Override
    public void openSpecListPopAnim(Context context, int goodsId,
                                    ILiveShopAnimation iLiveShopAnimation) {
        mLiveShop.openSpecListPopAnim(context, goodsId, iLiveShopAnimation);
    }

    /**
     * This overload passes the extra url through alongside the animation callback; the shorter
     * overload above forwards without it.
     */
    @Override
    public void openSpecListPopAnim(Context context, int goodsId, String url,
                                    ILiveShopAnimation iLiveShopAnimation) {
        mLiveShop.openSpecListPopAnim(context, goodsId, url, iLiveShopAnimation);
    }

    @Override
    public void setRedPointVisibility(boolean visible) {
        mLiveShop.setRedPointVisibility(visible);
    }

    @Override
    public void clear() {
        mLiveShop.clear();
    }

    @Override
    public void registerAddCartListener(IAddCartListener addCartListener) {
        mLiveShop.registerAddCartListener(addCartListener);
    }

    @Override
    public void getGoodsAndAccount(IGoodsInfoListener iGoodsInfoListener, String id) {
        mLiveShop.getGoodsAndAccount(iGoodsInfoListener, id);
    }

    @Override
    public void getLiveRecordInfo(ILiveRecordListener iGoodsInfoListener, String id) {
        mLiveShop.getLiveRecordInfo(iGoodsInfoListener, id);
    }

    @Override
    public void getGoodsDetail(int id, IGoodsOrCouponListener iGoodsOrCouponListener) {
        mLiveShop.getGoodsDetail(id, iGoodsOrCouponListener);
    }

    @Override
    public void receiveCoupon(TextView tv_receive, int couponId) {
        mLiveShop.receiveCoupon(tv_receive, couponId);
    }

    @Override
    public void registerCouponListener(ICouponListener iLiveShopCouponListener) {
        mLiveShop.registerCouponListener(iLiveShopCouponListener);
    }

}
