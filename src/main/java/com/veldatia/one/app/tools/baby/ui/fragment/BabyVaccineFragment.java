package com.veldatia.one.app.tools.baby.ui.fragment;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.eventbus.EventBusManager;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.ui.activity.BabyVaccineReminderActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.BabyVaccineReminderChangeEvent;
import com.veldatia.one.ui.adapter.binder.BabyVaccineFooterViewBinder;
import com.veldatia.one.ui.adapter.binder.BabyVaccineGroupHeaderViewBinder;
import com.veldatia.one.ui.adapter.binder.BabyVaccineGroupItemViewBinder;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.utils.CalendarReminderUtils;
import com.belnofen.baby_library.model.BabyInformationChangeEvent;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.model.other.BabyItemInformation;
import com.belnofen.common_library.model.other.BabyVaccineGroup;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.NumberUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class BabyVaccineFragment extends RecyclerViewFragment {

    private static final String BABY_VACCINE_REMINDER_TITLE = "宝宝疫苗";
    private BabyVaccineGroupItemViewBinder babyVaccineGroupItemViewBinder =
            new BabyVaccineGroupItemViewBinder();

    int currentBabyId;
    int lastBabyId;
    int nextShot;
    int nextShotIndex;
    boolean reminder;
    private boolean mShouldScroll;
    private int nextShotPosition;

    private RelativeLayout rlBabyVaccineHeader;
    private TextView tvNextShot;
    private TextView tvReminderInfo;

    public static BabyVaccineFragment newInstance(int babyId) {
        BabyVaccineFragment fragment = new BabyVaccineFragment();
        fragment.currentBabyId = babyId;
        fragment.lastBabyId = babyId;
        return fragment;
    }

    @Override
    protected boolean isMultiPage() {
        return false;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_baby_vaccine;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Registered with the view and unregistered in onDestroyView, so events only reach a
        // fragment whose views exist.
        EventBus.getDefault().register(this);
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();

        if (getRefreshLayout() != null) {
            getRefreshLayout().setColorSchemeColors(ContextCompat.getColor(getContext(),
                    R.color.common_color_8CD7D1));
        }
        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(new RcvScrollListener());
        }

        rlBabyVaccineHeader = rootView.findViewById(R.id.rl_baby_vaccine_header);
        tvNextShot = rootView.findViewById(R.id.tv_next_shot);
        tvReminderInfo = rootView.findViewById(R.id.tv_reminder_info);
        tvReminderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BabyVaccineReminderActivity.start(getActivity(), currentBabyId, reminder);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // Only a first-page load refreshes the birthday that the item binder uses.
        if (page == 1) {
            getBabyInfo();
        }
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                RecordApi.getBabyVaccine(getActivity(), currentBabyId, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        JSONObject result = response.optJSONObject("result");
                        if (result == null) {
                            return;
                        }
                        nextShot = result.optInt("next_shot");
                        nextShotIndex = result.optInt("current_index");
                        reminder = result.optBoolean("reminder");
                        refreshHeaderView();
                        List<BabyVaccineGroup> list =
                                FastJsonUtils.parseList(result.optString("list"),
                                        BabyVaccineGroup.class);
                        final DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        // All groups arrive in one response, so the list always has exactly one
                        // page.
                        dataWithPage.totalPage = 1;
                        if (!DataUtils.isEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                BabyVaccineGroup.BabyVaccineGroupHeader header =
                                        new BabyVaccineGroup.BabyVaccineGroupHeader();
                                header.birth_text = list.get(i).birth_text;
                                header.date = list.get(i).date;
                                // Only the group at the server's current_index is flagged as the
                                // next shot, and it shows the reminder state only while reminders
                                // are on.
                                if (i == nextShotIndex) {
                                    header.isNextShot = true;
                                    if (reminder) {
                                        header.isReminder = true;
                                    }
                                }
                                dataWithPage.dataList.add(header);
                                if (!DataUtils.isEmpty(list.get(i).shots)) {
                                    int shotCount = list.get(i).shots.size();
                                    // Marks the last shot of each group so the binder can draw the
                                    // group's end.
                                    list.get(i).shots.get(shotCount - 1).isGroupLastOne = true;
                                    dataWithPage.dataList.addAll(list.get(i).shots);
                                }
                            }
                            // The footer is added only when there is at least one group.
                            dataWithPage.dataList.add(new BabyVaccineFooterViewBinder
                                    .BabyVaccineFooter());
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                        //刷新宝宝信息
                        if (currentBabyId != lastBabyId) {
                            EventBus.getDefault().post(new BabyInformationChangeEvent());
                            lastBabyId = currentBabyId;
                        }
                        // Calendar events are rewritten on every successful load, so they follow
                        // the latest next-shot index and reminder settings.
                        addCalendarReminder(list);
                        // Scrolling is delayed so the list can lay out the items just emitted
                        // before visible positions are measured.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollToNextShotDate(list);
                            }
                        }, 300);
                    }

                    @Override
                    public void onFinish() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        BHToastUtil.show(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper,
                               MultiTypeAdapter multiAdapter) {
        // The binder needs the baby id before it is registered and starts binding items.
        babyVaccineGroupItemViewBinder.setBabyId(currentBabyId);
        multiAdapter.register(BabyVaccineGroup.BabyVaccineGroupHeader.class,
                new BabyVaccineGroupHeaderViewBinder());
        multiAdapter.register(BabyVaccineGroup.BabyVaccineGroupItem.class,
                babyVaccineGroupItemViewBinder);
        multiAdapter.register(BabyVaccineFooterViewBinder.BabyVaccineFooter.class,
                new BabyVaccineFooterViewBinder());
    }

    /**
     * This can run from a network callback before initView has found the header views, hence the
     * null guard.
     */
    final void refreshHeaderView() {
        if (rlBabyVaccineHeader == null) {
            return;
        }
        rlBabyVaccineHeader.setVisibility(View.VISIBLE);
        tvNextShot.setText(nextShot + "");
        if (reminder) {
            int reminderDate = OnePreference.getBabyVaccineReminderDate();
            // A lead time of 0 days means the reminder fires on the shot day itself.
            if (reminderDate == 0) {
                tvReminderInfo.setText("当天提醒");
            } else {
                tvReminderInfo.setText("提前 " + reminderDate + " 天提醒");
            }
        } else {
            tvReminderInfo.setText("提醒已关闭");
        }
    }

    final void addCalendarReminder(List<BabyVaccineGroup> dataList) {
        if (DataUtils.isEmpty(dataList) || nextShotIndex < 0 || nextShotIndex >= dataList.size()) {
            return;
        }
        // All events with this title are deleted first, even when the reminder is off. This way
        // reloading never stacks duplicate events, and switching the reminder off clears the old
        // ones.
        CalendarReminderUtils.deleteCalendarEvent(getActivity(), BABY_VACCINE_REMINDER_TITLE);
        if (!reminder) {
            return;
        }
        int reminderDate = OnePreference.getBabyVaccineReminderDate();
        String reminderTime = OnePreference.getBabyVaccineReminderTime();
        int hour = 0;
        int minute = 0;
        // Only a value of the form "H:M" is used. Anything else leaves the reminder at midnight of
        // the shot date.
        if (!TextUtils.isEmpty(reminderTime)) {
            String[] times = reminderTime.split(":");
            if (times.length == 2) {
                hour = NumberUtils.safeParseInt(times[0]);
                minute = NumberUtils.safeParseInt(times[1]);
            }
        }
        // One calendar event is added per group from the next shot onward; groups before
        // nextShotIndex get none.
        for (int i = nextShotIndex; i < dataList.size(); i++) {
            if (dataList.get(i) == null) {
                continue;
            }
            long startMillis = getReminderTimeInMillis(
                    DateFormatUtils.string2date(dataList.get(i).date, "yyyy-MM-dd"), hour, minute);
            String description = getReminderDescription(dataList.get(i).shots);
            CalendarReminderUtils.addCalendarEvent(getActivity(), BABY_VACCINE_REMINDER_TITLE,
                    description, startMillis, reminderDate);
        }
    }

    /**
     * Adds the hour and minute to the parsed date as plain milliseconds. For example, 9:30 adds
     * 9*3600000 + 30*60000 = 34,200,000 ms.
     */
    private long getReminderTimeInMillis(Date date, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTime().getTime() + hour * 60 * 60 * 1000 + minute * 60 * 1000;
    }

    /**
     * Joins shot names with ", ", for example "A, B". A group without shots gives an empty
     * description.
     */
    private String getReminderDescription(List<BabyVaccineGroup.BabyVaccineGroupItem> shots) {
        StringBuilder descriptionBuilder = new StringBuilder();
        if (!DataUtils.isEmpty(shots)) {
            for (int j = 0; j < shots.size(); j++) {
                if (j == 0) {
                    descriptionBuilder.append(shots.get(j).name);
                } else {
                    descriptionBuilder.append(", ").append(shots.get(j).name);
                }
            }
        }
        return descriptionBuilder.toString();
    }

    final void scrollToNextShotDate(List<BabyVaccineGroup> list) {
        if (DataUtils.isEmpty(list) || nextShotIndex < 0 || nextShotIndex >= list.size()) {
            return;
        }
        // The adapter position must match the layout built in loadData: one header per group
        // followed by its shots. For example, groups with 2 and 3 shots before nextShotIndex 2
        // give 1+2+1+3 = 7.
        nextShotPosition = 0;
        for (int i = 0; i < nextShotIndex; i++) {
            if (list.get(i) != null) {
                nextShotPosition++;
                if (!DataUtils.isEmpty(list.get(i).shots)) {
                    nextShotPosition += list.get(i).shots.size();
                }
            }
        }
        if (getRecyclerView() == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager =
                (LinearLayoutManager) getRecyclerView().getLayoutManager();
        // The first step below positions the next-shot header: if it sits above the screen,
        // smoothScrollToPosition brings it to the top edge. If it is on screen, scrolling by its
        // child's top aligns it with the top. If it is below the screen, smoothScrollToPosition
        // only brings it to the bottom edge, so mShouldScroll lets RcvScrollListener finish the
        // alignment once scrolling stops.
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        if (nextShotPosition < firstVisiblePosition) {
            getRecyclerView().smoothScrollToPosition(nextShotPosition);
        } else if (nextShotPosition < lastVisiblePosition) {
            View recyclerViewChild = getRecyclerView().getChildAt(nextShotPosition -
                    firstVisiblePosition);
            int top = recyclerViewChild.getTop();
            getRecyclerView().smoothScrollBy(0, top);
        } else {
            mShouldScroll = true;
            getRecyclerView().smoothScrollToPosition(nextShotPosition);
        }
    }

    private void refreshData() {
        if (getRecyclerView() == null) {
            return;
        }
        // Resetting to page 1 also re-fetches the baby info and replaces the whole list.
        mCurrentPage = 1;
        requestData();
    }

    /**
     * Reminder settings changed elsewhere, so the list, header text and calendar events are all
     * reloaded.
     */
    public void onEventMainThread(BabyVaccineReminderChangeEvent event) {
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected LifecycleObserver createEvent() {
        return new EventBusManager(getContext()).register(
                "baby_vaccine_date",
                (BabyVaccineGroup.BabyVaccineGroupItem item) -> {
                    // isEdit is passed through so the binder can tell a new record from an edit of
                    // an existing one.
                    if (item.isEdit) {
                        addVaccineShotRecord(getContext(), item, true);
                    } else {
                        addVaccineShotRecord(getContext(), item, false);
                    }
                });
    }

    private void addVaccineShotRecord(Context context, final BabyVaccineGroup
            .BabyVaccineGroupItem vaccineItem, final boolean isEdit) {
        RecordApi.putBabyVaccineShotRecord(context, currentBabyId,
                vaccineItem.id, true, vaccineItem.shot_seq,
                vaccineItem.inoculate_date, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject response) {
                        int success = response.optInt("success");
                        babyVaccineGroupItemViewBinder.putVaccineShotRecord(success, vaccineItem,
                                isEdit);
                    }

                    @Override
                    public void fail(String msg) {
                        BHToastUtil.show(msg);
                    }
                });
    }

    private void getBabyInfo() {
        RecordApi.getBabyRecordList(getActivity(), currentBabyId, 1, new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                if (response == null) {
                    return;
                }
                BabyItemInformation babyInformation = FastJsonUtils.fromJson(response.optString
                        ("info"), BabyItemInformation.class);
                if (babyInformation == null) {
                    return;
                }
                // The binder works from the birthday, which arrives in a separate request from the
                // vaccine list.
                babyVaccineGroupItemViewBinder.birthday = babyInformation.birthday;
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }
        });
    }

    private class RcvScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // This is the second step of the scroll started in scrollToNextShotDate, run once
            // after the first scroll stops.
            if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                mShouldScroll = false;
                LinearLayoutManager manager = (LinearLayoutManager) getRecyclerView()
                        .getLayoutManager();
                // n is the index of the next-shot header among the attached children. It is only
                // usable when that header is actually laid out.
                int n = nextShotPosition - manager.findFirstVisibleItemPosition();
                if (getRecyclerView() == null) {
                    return;
                }
                if (0 <= n && n < getRecyclerView().getChildCount()) {
                    int top = getRecyclerView().getChildAt(n).getTop();
                    getRecyclerView().smoothScrollBy(0, top);
                }
            }
        }
    }
}
