package com.veldatia.one.app.tools.baby;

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
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.BabyVaccineReminderChangeEvent;
import com.veldatia.one.ui.BabyVaccineReminderActivity;
import com.veldatia.one.ui.adapter.binder.BabyVaccineFooterViewBinder;
import com.veldatia.one.ui.adapter.binder.BabyVaccineGroupHeaderViewBinder;
import com.veldatia.one.ui.adapter.binder.BabyVaccineGroupItemViewBinder;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.utils.CalendarReminderUtils;
import com.belnofen.baby_library.model.BabyInformationChangeEvent;
import com.belnofen.common_library.model.other.BabyItemInformation;
import com.belnofen.common_library.model.other.BabyVaccineGroup;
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

/**
 * Single-page list of one baby's vaccine schedule with a header summarizing the next shot and its
 * reminder state. Upcoming groups are mirrored into the device calendar.
 */
public class BabyVaccineFragment extends RecyclerViewFragment {

    private static final String BABY_VACCINE_REMINDER_TITLE = "宝宝疫苗";
    private RelativeLayout rlBabyVaccineHeader;
    private TextView tvNextShot;
    private TextView tvReminderInfo;

    private BabyVaccineGroupItemViewBinder babyVaccineGroupItemViewBinder = new BabyVaccineGroupItemViewBinder();

    private int lastBabyId;
    private int currentBabyId;

    private int nextShot;
    /**
     * nextShotIndex indexes the server's group list, while nextShotPosition is the matching
     * adapter row.
     */
    private int nextShotIndex;
    private int nextShotPosition;

    // 日历提醒
    private boolean reminder;

    private boolean mShouldScroll;

    public static BabyVaccineFragment newInstance(int currentBabyId) {
        BabyVaccineFragment fragment = new BabyVaccineFragment();
        fragment.currentBabyId = currentBabyId;
        fragment.lastBabyId = currentBabyId;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Registered per view, matching the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();

        if (getRefreshLayout() != null) {
            getRefreshLayout().setColorSchemeColors(
                    ContextCompat.getColor(getContext(), R.color.primary_yellow_color)
            );
        }

        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(new RcvScrollListener());
        }

        rlBabyVaccineHeader = view.findViewById(R.id.rl_baby_vaccine_header);
        tvNextShot = view.findViewById(R.id.tv_next_shot);
        tvReminderInfo = view.findViewById(R.id.tv_reminder_info);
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
        // Baby info is fetched alongside the vaccine list only on a fresh load. It sets the
        // birthday on the item binder independently of the list response.
        if (page == 1) {
            getBabyInfo();
        }
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {

                RecordApi.getBabyVaccine(
                        getActivity(),
                        currentBabyId,
                        new JsonCallback(getActivity()) {

                            @Override
                            public void ok(final JSONObject json) {
                                if (json == null) {
                                    return;
                                }
                                JSONObject result = json.optJSONObject("result");
                                if (result == null) {
                                    return;
                                }
                                nextShot = result.optInt("next_shot");
                                nextShotIndex = result.optInt("current_index");
                                reminder = result.optBoolean("reminder");

                                refreshHeaderView();

                                String data = result.optString("list");
                                final List<BabyVaccineGroup> vaccineGroupList =
                                        FastJsonUtils.parseList(data, BabyVaccineGroup.class);

                                DataWithPage dataWithPage = new DataWithPage();
                                dataWithPage.dataList = new Items();
                                // The whole schedule arrives in one response, so there is always
                                // exactly one page.
                                dataWithPage.totalPage = 1;

                                if (!DataUtils.isEmpty(vaccineGroupList)) {
                                    for (int i = 0; i < vaccineGroupList.size(); i++) {
                                        BabyVaccineGroup.BabyVaccineGroupHeader header =
                                                new BabyVaccineGroup.BabyVaccineGroupHeader();
                                        header.birth_text = vaccineGroupList.get(i).birth_text;
                                        header.date = vaccineGroupList.get(i).date;

                                        // Only the group at current_index is marked as the next
                                        // shot. It also carries the reminder flag when reminders
                                        // are on, and an out-of-range index marks no header.
                                        if (i == nextShotIndex) {
                                            header.isNextShot = true;
                                            if (reminder) {
                                                header.isReminder = true;
                                            }
                                        }

                                        dataWithPage.dataList.add(header);
                                        if (!DataUtils.isEmpty(vaccineGroupList.get(i).shots)) {
                                            int itemCount = vaccineGroupList.get(i).shots.size();
                                            // The last shot in each group is flagged so the item
                                            // binder can tell where a group ends.
                                            vaccineGroupList
                                                    .get(i)
                                                    .shots
                                                    .get(itemCount - 1)
                                                    .isGroupLastOne = true;
                                            dataWithPage.dataList.addAll(vaccineGroupList.get(i).shots);
                                        }
                                    }
                                    // The footer is added only when there is at least one group.
                                    // An empty result emits an empty list.
                                    dataWithPage.dataList.add(new BabyVaccineFooterViewBinder.BabyVaccineFooter());
                                }

                                // Emitting is skipped once the subscriber has gone away, for
                                // example after the view is torn down.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(dataWithPage);
                                }

                                // The change event fires only when the baby differs from the last
                                // one loaded. Recording the id afterwards keeps it to one post per
                                // switch.
                                if (currentBabyId != lastBabyId) {
                                    EventBus.getDefault().post(new BabyInformationChangeEvent());
                                    lastBabyId = currentBabyId;
                                }

                                addCalendarReminder(vaccineGroupList);
                                // The scroll is delayed so the rows emitted just above have a
                                // chance to be laid out before the visible positions are read.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToNextShotDate(vaccineGroupList);
                                    }
                                }, 300);
                            }

                            @Override
                            public void fail(final String message) {
                                BHToastUtil.show(message);
                            }

                            @Override
                            public void onFinish() {
                                // The stream completes only here. ok emits at most one item, and
                                // its early returns emit none.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }
                        }
                );
            }
        });
    }

    @Override
    protected void initAdapter(
            final LoadMoreRcvAdapterWrapper adapterWrapper,
            final MultiTypeAdapter adapter
    ) {
        babyVaccineGroupItemViewBinder.setBabyId(currentBabyId);

        adapter.register(BabyVaccineGroup.BabyVaccineGroupHeader.class, new BabyVaccineGroupHeaderViewBinder());
        adapter.register(BabyVaccineGroup.BabyVaccineGroupItem.class, babyVaccineGroupItemViewBinder);
        adapter.register(BabyVaccineFooterViewBinder.BabyVaccineFooter.class, new BabyVaccineFooterViewBinder());
    }

    @Override
    protected boolean isMultiPage() {
        return false;
    }

    private void refreshHeaderView() {
        if (rlBabyVaccineHeader == null) {
            return;
        }
        rlBabyVaccineHeader.setVisibility(View.VISIBLE);
        tvNextShot.setText(nextShot + "");

        if (reminder) {
            int dayBeforeReminderDate = OnePreference.getBabyVaccineReminderDate();
            // A stored value of 0 means the reminder fires on the shot day itself. Otherwise it
            // fires that many days before.
            if (dayBeforeReminderDate == 0) {
                tvReminderInfo.setText("当天提醒");
            } else {
                tvReminderInfo.setText("提前 " + dayBeforeReminderDate + " 天提醒");
            }
        } else {
            tvReminderInfo.setText("提醒已关闭");
        }
    }

    private void addCalendarReminder(List<BabyVaccineGroup> shotList) {
        if (DataUtils.isEmpty(shotList)) {
            return;
        }
        if (nextShotIndex < 0 || nextShotIndex >= shotList.size()) {
            return;
        }
        // Existing events with this title are always deleted before re-adding, so repeated loads
        // do not stack duplicates and a disabled reminder leaves none behind. If the index check
        // above fails, existing events are kept untouched.
        CalendarReminderUtils.deleteCalendarEvent(getActivity(), BABY_VACCINE_REMINDER_TITLE);
        if (!reminder) {
            return;
        }
        int dayBeforeReminderDate = OnePreference.getBabyVaccineReminderDate();
        String reminderTime = OnePreference.getBabyVaccineReminderTime();
        int reminderHour = 0;
        int reminderMinute = 0;
        // The time is expected as "H:mm". Any other shape leaves the reminder at midnight of the
        // shot date.
        if (!TextUtils.isEmpty(reminderTime)) {
            String[] split = reminderTime.split(":");
            if (split.length == 2) {
                reminderHour = NumberUtils.safeParseInt(split[0]);
                reminderMinute = NumberUtils.safeParseInt(split[1]);
            }
        }
        // One calendar event is added per group from the next shot to the end of the list. Earlier
        // groups get none.
        for (int i = nextShotIndex; i < shotList.size(); i++) {
            if (shotList.get(i) == null) {
                continue;
            }
            long reminderTimeInMillis = getReminderTimeInMillis(
                    DateFormatUtils.string2date(shotList.get(i).date, "yyyy-MM-dd"),
                    reminderHour,
                    reminderMinute
            );
            String descripton = getReminderDescription(shotList.get(i).shots);
            CalendarReminderUtils.addCalendarEvent(
                    getActivity(),
                    BABY_VACCINE_REMINDER_TITLE,
                    descripton,
                    reminderTimeInMillis,
                    dayBeforeReminderDate
            );
        }
    }

    private long getReminderTimeInMillis(Date date, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The time of day is added to the parsed date. Example: "08:30" adds 8*3600000 + 30*60000
        // = 30,600,000 ms. The largest value, 23:59, still fits in int arithmetic.
        return calendar.getTime().getTime() + hour * 60 * 60 * 1000 + minute * 60 * 1000;
    }

    /**
     * Shot names are joined with ", ", e.g. ["A", "B"] gives "A, B". A null or empty list gives
     * "".
     */
    private String getReminderDescription(List<BabyVaccineGroup.BabyVaccineGroupItem> shots) {
        StringBuilder sb = new StringBuilder();
        if (!DataUtils.isEmpty(shots)) {
            for (int i = 0; i < shots.size(); i++) {
                if (i == 0) {
                    sb.append(shots.get(i).name);
                } else {
                    sb.append(", ");
                    sb.append(shots.get(i).name);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Maps the group index from the server to an adapter row and brings that group's header to the
     * top of the list. Rows are laid out as one header per group followed by its shots, so the
     * target row is the sum of (1 + shot count) over the earlier groups.
     */
    private void scrollToNextShotDate(List<BabyVaccineGroup> shotList) {
        if (DataUtils.isEmpty(shotList)) {
            return;
        }
        if (nextShotIndex < 0 || nextShotIndex >= shotList.size()) {
            return;
        }
        nextShotPosition = 0;
        // Example: earlier groups with 2 and 3 shots and nextShotIndex 2 give (1+2) + (1+3) = 7,
        // the header row of the third group. The footer comes after all groups, so it never shifts
        // this number.
        for (int i = 0; i < nextShotIndex; i++) {
            if (shotList.get(i) == null) {
                continue;
            }
            nextShotPosition++;
            if (!DataUtils.isEmpty(shotList.get(i).shots)) {
                nextShotPosition += shotList.get(i).shots.size();
            }
        }

        if (getRecyclerView() == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        if (nextShotPosition < first) {
            getRecyclerView().smoothScrollToPosition(nextShotPosition);
        } else if (nextShotPosition < last) {
            int top = getRecyclerView().getChildAt(nextShotPosition - first).getTop();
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
        // Resetting to page 1 makes loadData also reload the baby info. Nothing happens once the
        // view is gone.
        mCurrentPage = 1;
        requestData();
    }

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
        return new EventBusManager(getContext())
                .register("baby_vaccine_date",
                        (BabyVaccineGroup.BabyVaccineGroupItem item) -> {
                            if (item.isEdit) {
                                addVaccineShotRecord(getContext(), item, true);
                            } else {
                                addVaccineShotRecord(getContext(), item, false);
                            }
                        });
    }

    private void addVaccineShotRecord(
            Context context,
            final BabyVaccineGroup.BabyVaccineGroupItem vaccineGroupItem,
            final boolean isEdit
    ) {
        RecordApi.putBabyVaccineShotRecord(
                context,
                currentBabyId,
                vaccineGroupItem.id,
                true,
                vaccineGroupItem.shot_seq,
                vaccineGroupItem.inoculate_date,
                new JsonCallback(context) {

                    @Override
                    public void ok(JSONObject json) {
                        // The "success" field is passed to the binder as the id of the saved shot
                        // record.
                        int shotId = json.optInt("success");
                        babyVaccineGroupItemViewBinder.putVaccineShotRecord(shotId, vaccineGroupItem, isEdit);
                    }

                    @Override
                    public void fail(String message) {
                        BHToastUtil.show(message);
                    }
                }
        );
    }

    private void getBabyInfo() {
        RecordApi.getBabyRecordList(
                getActivity(),
                currentBabyId,
                1,
                new JsonCallback() {
                    @Override
                    public void ok(final JSONObject json) {
                        if (json == null) {
                            return;
                        }
                        BabyItemInformation babyItemInformation =
                                FastJsonUtils.fromJson(json.optString("info"), BabyItemInformation.class);
                        if (babyItemInformation != null) {
                            babyVaccineGroupItemViewBinder.birthday = babyItemInformation.birthday;
                        }
                    }

                    @Override
                    public void fail(final String message) {
                        BHToastUtil.show(message);
                    }
                }
        );
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_baby_vaccine;
    }

    private class RcvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // This is the second step of a scroll to a row below the screen. It runs once, on the
            // first idle state after the flag is set, and the flag is cleared first so this step's
            // own scroll does not trigger it again.
            if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                mShouldScroll = false;
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                int n = nextShotPosition - layoutManager.findFirstVisibleItemPosition();
                if (getRecyclerView() == null) {
                    return;
                }

                // Only children currently attached can be measured, so an offset outside the
                // visible range skips the alignment.
                if (n < 0 || n >= getRecyclerView().getChildCount()) {
                    return;
                }
                int top = getRecyclerView().getChildAt(n).getTop();
                getRecyclerView().smoothScrollBy(0, top);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    }
}
