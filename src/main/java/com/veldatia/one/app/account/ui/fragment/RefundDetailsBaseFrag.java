/*
 * Base for refund-detail screens that shows a remaining-time countdown as days, hours, minutes and
 * seconds. A subclass calls initTime with the milliseconds left and then startCountdown. A
 * Runnable reposts itself every second and sends a message that CountdownHandler passes to
 * countdown. countdown subtracts a second and passes two-digit strings to overridable hooks, or
 * calls countdownFinish once when time runs out. setData stores a RefundApplications that loadData
 * hands to the abstract getRefundApplication, and refreshData posts a RefundDetailsEvent through
 * the event bus.
 */
package com.veldatia.one.app.account.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.veldatia.core.eventbus.EventBusManager;
import com.veldatia.one.app.account.order.model.RefundApplications;
import com.veldatia.one.app.account.order.event.RefundDetailsEvent;
import com.veldatia.core.app.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * @desc 退款详情
 */

public abstract class RefundDetailsBaseFrag extends BaseFragment {

    /**
     * Message code for one countdown tick.
     */
    private static final int WAIT_EXTRA_TIME = 0;

    private Handler mHandler = new CountdownHandler(this);
    /**
     * Remaining time in milliseconds, set by initTime and reduced only by countdown.
     */
    private long mRemainTime = 0;
    private RefundApplications mRefundApplications;

    /**
     * Makes sure countdownFinish runs once per startCountdown call.
     */
    private boolean isTimeOut = false;

    private static class CountdownHandler extends Handler {

        /**
         * A weak reference lets pending tick messages run without keeping a destroyed fragment in
         * memory.
         */
        WeakReference<RefundDetailsBaseFrag> weakReference;

        CountdownHandler(RefundDetailsBaseFrag refundDetails) {
            weakReference = new WeakReference<>(refundDetails);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RefundDetailsBaseFrag refundDetail = weakReference.get();
            if (refundDetail == null) {
                return;
            }

            if (msg.what == WAIT_EXTRA_TIME) {
                refundDetail.countdown();
            }
        }
    }

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // The runnable reposts itself before sending the tick, so ticks keep coming every 1000
            // ms until removeCallbacks stops the chain.
            mHandler.postDelayed(this, 1000);
            mHandler.sendEmptyMessage(WAIT_EXTRA_TIME);
        }
    };

    protected void initTime(long ms) {
        mRemainTime = ms;
    }

    protected void loadData() {
        getRefundApplication(mRefundApplications);
    }

    protected void refreshData() {
        EventBusManager.sendEvent(getActivity(), "refund_detail_activity", new RefundDetailsEvent());
    }

    protected void setData(RefundApplications refundApplications) {
        this.mRefundApplications = refundApplications;
    }

    protected void startCountdown() {
        // Removing any queued runnable first keeps a repeated call from running two chains, which
        // would count down twice as fast.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
        isTimeOut = false;
    }

    private void countdown() {
        // While the fragment is not visible, a tick is skipped without subtracting time, so the
        // countdown pauses.
        if (!isVisible()) {
            return;
        }
        // Example: with 90061000 ms left, this tick leaves 90060000 ms, or 90060 s. That splits
        // into 1 day, 1 hour, 1 minute and 0 seconds, shown as "01", "01", "01" and "00".
        mRemainTime -= 1000;
        if (mRemainTime <= 0 && !isTimeOut) {
            isTimeOut = true;
            mHandler.removeCallbacks(mRunnable);
            countdownFinish();
        } else {
            long time = mRemainTime / 1000;
            long days = time / 86400;
            time = time % 86400;
            long hours = time / 3600;
            time = time % 3600;
            long minutes = time / 60;
            time = time % 60;
            long seconds = time;

            getDay(covertToTwoBitString(days));
            getHour(covertToTwoBitString(hours));
            getMinutes(covertToTwoBitString(minutes));
            getSeconds(covertToTwoBitString(seconds));
        }
    }

    private String covertToTwoBitString(long num) {
        // Pads single digits only, so 7 becomes "07" and 12 stays "12"; 100 or more days keep all
        // their digits.
        return num >= 10 ? String.valueOf(num) : "0" + num;
    }

    public abstract void getRefundApplication(RefundApplications refundApplications);

    /**
     * These display hooks do nothing by default; subclasses override the ones they show.
     */
    protected void getDay(String day) {
    }

    protected void getHour(String hour) {
    }

    protected void getMinutes(String minutes) {
    }

    protected void getSeconds(String seconds) {
    }

    protected void countdownFinish() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the tick chain when the view goes away.
        if (mHandler != null)
            mHandler.removeCallbacks(mRunnable);
    }
}
