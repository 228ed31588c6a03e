/*
 * Renders one shop record as a vertical stack of showcase views, each either a plain clickable
 * photo or a flash-sale card. Cards whose sale has started show a day/hour/minute/second countdown
 * that re-posts itself on the view every second; cards for upcoming sales show the start date and
 * time instead. When a countdown runs out, or a scheduled delay passes the sale's start or end, a
 * RefreshShopEvent is posted on EventBus so a subscriber can reload the shop. bindViews must run
 * before handleData, because the container and spacer it fills are reused by every later bind.
 */
package com.veldatia.one.shop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TimeUtils;
import com.veldatia.one.R;
import com.veldatia.one.event.RefreshShopEvent;
import com.veldatia.one.model.ShopBase;
import com.belnofen.common_library.model.shop.Showcase;
import com.veldatia.one.utils.ShopUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kale.adapter.item.AdapterItem;

public class ShopShowcaseItem implements AdapterItem<ShopBase> {

    /**
     * Container that receives one child view per showcase; it is cleared and refilled on each
     * bind.
     */
    LinearLayout llShowcase;
    Activity activity;
    View       viewSpace;

    /**
     * The activity is used for inflating layouts, dp conversion and as the context for showcase
     * clicks.
     */
    public ShopShowcaseItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_shop_showcase;
    }

    @Override
    public void bindViews(View view) {
        llShowcase = (LinearLayout) view.findViewById(R.id.ll_showcase);
        viewSpace = view.findViewById(R.id.view_space);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(ShopBase shopBase, int position) {
        if (shopBase != null) {
            // The spacer appears only when next_id is zero or negative.
            viewSpace.setVisibility(shopBase.next_id > 0 ? View.GONE : View.VISIBLE);
            // The record's list is turned into text and re-parsed as Showcase objects. When the
            // result is empty, the views from a previous bind are left in place, because
            // removeAllViews only runs for a non-empty list.
            List<Showcase> showcases = FastJsonUtils.parseList(shopBase.list.toString(),
                    Showcase.class);
            if (!DataUtils.isEmpty(showcases)) {
                llShowcase.removeAllViews();
                for (int j = 0; j < showcases.size(); j++) {
                    // Only the final showcase is flagged, so that every earlier one gets a bottom
                    // gap.
                    llShowcase.addView(getShowCaseView(showcases.get(j), j == showcases.size() - 1));
                }
            }
        }
    }

    private View getShowCaseView(final Showcase showcase, boolean isLast) {
        View view_shop_showcase;
        // A flash-sale card is used only while the sale's end time is still in the future;
        // otherwise the plain layout is used.
        if (showcase != null && showcase.flash_sale != null) {
            final long endTime = TimeUtils.string2Millis(showcase.flash_sale.getEnd_time(),
                    new SimpleDateFormat
                            ("yyyy-MM-dd'T'HH:mm:ss"));
            if (endTime - TimeUtils.getRealTimeNow() > 0) {
                view_shop_showcase = getFlashSaleShowCaseView(showcase);
                return view_shop_showcase;
            }
        }

        view_shop_showcase = LayoutInflater.from(activity).inflate(R.layout.view_shop_showcase,
                llShowcase, false);
        // A null showcase still yields an inflated but unfilled view.
        if (showcase != null) {
            ImageView iv_goods = (ImageView) view_shop_showcase.findViewById(R.id.iv_goods);
            iv_goods.getLayoutParams().height = ViewUtils.getHeight(activity, showcase
                    .default_photo_width, showcase.default_photo_height);
            ImageLoaderProxy.load(iv_goods.getContext(), showcase.default_photo_url, R.color.white,
                    iv_goods);
            iv_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ShopUtils.handleExhibit(activity, showcase);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The cast requires the image's parent in this layout to be a FrameLayout. It adds an
            // 8dp gap below every item except the last.
            if (!isLast) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_goods
                        .getLayoutParams();
                layoutParams.bottomMargin = ViewUtils.dip2px(activity, 8f);
            }
        }
        return view_shop_showcase;
    }

    private View getFlashSaleShowCaseView(final Showcase showcase) {

        long beginTime = TimeUtils.string2Millis(showcase.flash_sale.getStart_time(), new
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
        long endTime = TimeUtils.string2Millis(showcase.flash_sale.getEnd_time(), new SimpleDateFormat
                ("yyyy-MM-dd'T'HH:mm:ss"));
        View view;
        long remainTime = 0;
        // Positive when the sale has started. For example, a start at 10:00 with the clock at
        // 09:58 gives -120000 ms, so the preview layout is chosen.
        long remainBeginTime = TimeUtils.getRealTimeNow() - beginTime;
        boolean isBegin = remainBeginTime >= 0;
        if (isBegin) {
            view = LayoutInflater.from(activity).inflate(R.layout
                    .layout_flash_sale_show_case, llShowcase, false);
            remainTime = endTime - TimeUtils.getRealTimeNow();
            // The remaining milliseconds are converted to whole seconds, which is the unit the
            // countdown uses.
            updateFlashSaleTime(remainTime / 1000, view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout
                    .layout_flash_sale_show_case_pre, llShowcase, false);
            Date beginDate = TimeUtils.string2Date(showcase.flash_sale.getStart_time(), new
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginDate);
            if (beginDate != null) {
                TextView textView = (TextView) view.findViewById(R.id.tv_time);
                // Calendar months are zero-based, hence the +1. Only the minute is zero-padded, so
                // a start on March 5 at 09:05 reads 3月5日 9:05.
                textView.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get
                        (Calendar.DAY_OF_MONTH) + "日" + " " + calendar.get(Calendar.HOUR_OF_DAY)
                        + ":" + covertToTwoBitString(calendar.get(Calendar.MINUTE)));
                // The delay becomes the time until the start, such as 120000 ms in the example
                // above. It stays 0 if the date could not be parsed, which disables the delayed
                // refresh.
                remainTime = -remainBeginTime;
            }
        }

        ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
        iv_goods.getLayoutParams().height = ViewUtils.getHeight(activity, showcase
                .default_photo_width, showcase.default_photo_height);
        ImageLoaderProxy.load(iv_goods.getContext(), showcase.default_photo_url, R.color.white,
                iv_goods);
        iv_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShopUtils.handleExhibit(activity, showcase);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Schedules a refresh shortly after the sale starts, for a preview card, or ends, for a
        // running one.
        delayRefreshFlashSaleData(view, remainTime);

        return view;
    }

    /**
     * Receives seconds left, not milliseconds. Each tick reposts itself with time minus one
     * instead of re-reading the clock, until it reaches 0 and a refresh is requested.
     */
    private void updateFlashSaleTime(final long time, final View view) {
        if (view == null) {
            return;
        }

        if (time <= 0) {
            refreshData();
        } else {
            // For example, 93784 s splits into 1 day, 2 hours, 3 minutes and 4 seconds.
            long day = time / 24 / 3600;
            long hours = time % (24 * 3600) / 3600;
            long minus = time % (24 * 3600) % 3600 / 60;
            long seconds = time % (24 * 3600) % 3600 % 60;
            ((TextView) view.findViewById(R.id.tv_day)).setText(covertToTwoBitString(day));
            ((TextView) view.findViewById(R.id.tv_hour)).setText(covertToTwoBitString(hours));
            ((TextView) view.findViewById(R.id.tv_minus)).setText(covertToTwoBitString(minus));
            ((TextView) view.findViewById(R.id.tv_seconds)).setText(covertToTwoBitString(seconds));
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long lastTime = time - 1;
                    updateFlashSaleTime(lastTime, view);
                }
            }, 1000);
        }
    }

    private void delayRefreshFlashSaleData(final View view, long time) {
        // Time is in milliseconds, and a zero or negative value schedules nothing. The extra 3000
        // ms makes the refresh fire three seconds after the moment itself.
        if (time > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        refreshData();
                    }
                }
            }, 3000 + time);
        }
    }

    private void refreshData() {
        // This item does not reload anything itself; the reload is left to whoever subscribes to
        // this event.
        EventBus.getDefault().post(new RefreshShopEvent());
    }

    private String covertToTwoBitString(long time) {
        // Values under 10 get a leading zero, so 5 becomes "05". Larger values, such as 123 days,
        // are shown unchanged.
        String timeStr = time >= 10 ? String.valueOf(time) : "0" + time;
        return timeStr;
    }
}
