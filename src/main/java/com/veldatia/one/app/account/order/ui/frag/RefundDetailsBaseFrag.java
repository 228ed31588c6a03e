/*
 * Runs a once-per-second countdown for refund detail screens and passes two-digit day, hour,
 * minute and second strings to hooks that subclasses override. startCountdown posts a runnable
 * that reposts itself, and each of its ticks reaches countdown through the handler. countdown
 * subtracts a second from the time set by initTime and calls countdownFinish at zero. loadData
 * passes the data stored by setData to getRefundApplication.
 */
package com.veldatia.one.app.account.order.ui.frag;

import android.os.Handler;
import android.os.Message;

import com.veldatia.core.app.BaseFragment;
import com.veldatia.core.eventbus.EventBusManager;
import com.veldatia.one.app.account.order.event.RefundDetailsEvent;
import com.veldatia.one.app.account.order.model.RefundApplications;

import java.lang.ref.WeakReference;

public abstract class RefundDetailsBaseFrag extends BaseFragment {

    private RefundApplications mRefundApplications;//订单数据

    //倒计时定时器
    private Handler mHandler = new CountdownHandler(this);
    private static final int WAIT_EXTRA_TIME = 0;
    private long mRemainTime = 0;
    private boolean isTimeOut = false;

    private static class CountdownHandler extends Handler {
        WeakReference<RefundDetailsBaseFrag> weakReference;

        CountdownHandler(RefundDetailsBaseFrag frag) {
            weakReference = new WeakReference<>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RefundDetailsBaseFrag frag = weakReference.get();
            if (frag != null && msg.what == WAIT_EXTRA_TIME) {
                frag.countdown();
            }
        }
    }

    // 初始化剩余的时长
    protected void initTime(long remainTime) {
        mRemainTime = remainTime;
    }

    protected void getDay(String day) {

    }

    protected void getHour(String hour) {

    }

    protected void getMinutes(String minutes) {

    }

    protected void getSeconds(String seconds) {

    }

    /**
     * Reposts itself a second ahead before sending the tick, so ticks repeat until
     * removeCallbacks; the first tick comes as soon as the runnable is posted.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mRunnable, 1000);
            mHandler.sendEmptyMessage(WAIT_EXTRA_TIME);
        }
    };

    // 时间滚动 countdown
    private void countdown() {
        // Ticks while hidden are dropped without subtracting, so hidden time is not counted, but
        // the runnable keeps firing.
        if (!isVisible()) {
            return;
        }

        // 减一秒
        mRemainTime -= 1000;
        if (mRemainTime <= 0 && !isTimeOut) {
            isTimeOut = true;
            mHandler.removeCallbacks(mRunnable);
            countdownFinish();
        } else {
            // 换算成时长
            long second = mRemainTime / 1000;
            long day = second / (24 * 60 * 60);
            long hour = (second % (24 * 60 * 60)) / (60 * 60);
            long minutes = (second % (60 * 60)) / 60;
            long seconds = (second % 60);
            getDay(covertToTwoBitString(day));
            getHour(covertToTwoBitString(hour));
            getMinutes(covertToTwoBitString(minutes));
            getSeconds(covertToTwoBitString(seconds));
        }
    }

    // 把时间换成两位数
    private String covertToTwoBitString(long time) {
        if (time >= 10) {
            return String.valueOf(time);
        } else {
            return "0" + String.valueOf(time);
        }
    }

    // 倒计时结束回调
    protected void countdownFinish() {

    }

    // 开启定时器
    protected void startCountdown() {
        // Removing any pending run first stops repeated calls from stacking two self-reposting
        // loops; isTimeOut is reset so the next zero fires countdownFinish again.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
        isTimeOut = false;
    }

    // 通知退款详情页刷新数据
    protected void refreshData() {
        EventBusManager.sendEvent(getActivity(), "refund_detail_activity", new RefundDetailsEvent());
    }

    // 获取退货申请数据
    abstract void getRefundApplication(RefundApplications mRefundApplications);

    // 关联数据
    protected void setData(RefundApplications applications) {
        mRefundApplications = applications;
    }

    /**
     * setData must run first, or the hook receives null.
     */
    protected void loadData() {
        getRefundApplication(mRefundApplications);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null)
            mHandler.removeCallbacks(mRunnable);
    }
}
