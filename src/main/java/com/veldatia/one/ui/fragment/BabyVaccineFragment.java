/*
 * Shows a baby's vaccination schedule as a single-page list of group headers, shot rows and a
 * closing footer, all built from one server response per load. loadData fetches the schedule for
 * currentBabyId and stores the next-shot index and reminder flag. It then refreshes the summary
 * header, emits the flattened rows, rewrites the calendar reminders and, after a short delay,
 * scrolls to the next-shot group. EventBus events for a reminder change or a baby switch reset to
 * page one and reload. A scroll toward a row below the screen is finished by RcvScrollListener
 * once the list stops, through the nextShotPosition and mShouldScroll fields it shares with
 * scrollToNextShotDate.
 */
package com.veldatia.one.ui.fragment;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.BabyChangeEvent;
import com.veldatia.one.event.BabyInformationChangeEvent;
import com.veldatia.one.event.BabyVaccineReminderChangeEvent;
import com.veldatia.one.model.BabyVaccineGroup;
import com.veldatia.one.ui.BabyVaccineReminderActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.BabyVaccineFooterViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.BabyVaccineGroupHeaderViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.BabyVaccineGroupItemViewBinder;
import com.veldatia.one.utils.CalendarReminderUtils;
import com.belnofen.common_library.utils.NumberUtils;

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

    /**
     * Calendar event title used both to delete the old vaccine reminders and to add new ones, so
     * every event written here can later be found and removed by this same title.
     */
    private static final String BABY_VACCINE_REMINDER_TITLE = "宝宝疫苗";

    /**
     * Set only when scrollToNextShotDate scrolls toward a row below the screen; RcvScrollListener
     * clears it at the next idle state and then aligns that row.
     */
    private boolean mShouldScroll;

    /**
     * Index, in the server's group list, of the group holding the next shot; loadData,
     * addCalendarReminder and scrollToNextShotDate all compare it against list indices.
     */
    private int nextShotIndex;
    /**
     * Adapter position of the next-shot group's header row, computed in scrollToNextShotDate and
     * read again by RcvScrollListener after the scroll stops.
     */
    private int nextShotPosition;
    private int currentBabyId;
    /**
     * Baby whose data was last shown; when it differs from currentBabyId after a load, a
     * BabyInformationChangeEvent is posted once and the two are made equal again.
     */
    private int lastBabyId;
    /**
     * Server value shown as-is in the summary header.
     */
    private int nextShot;

    /**
     * Server reminder flag; it drives the header text, marks the next-shot header, and decides
     * whether calendar events are re-added after deletion.
     */
    private boolean reminder;

    /**
     * Kept as a field so a baby switch can pass the new id to the already registered binder.
     */
    private BabyVaccineGroupItemViewBinder babyVaccineGroupItemViewBinder = new BabyVaccineGroupItemViewBinder();

    private RelativeLayout rlBabyVaccineHeader;
    private TextView tvNextShot;
    private TextView tvReminderInfo;

    /**
     * Both ids start equal, so the first load posts no baby-change event.
     */
    public static BabyVaccineFragment newInstance(int babyId) {
        BabyVaccineFragment babyVaccineFragment = new BabyVaccineFragment();
        babyVaccineFragment.currentBabyId = babyId;
        babyVaccineFragment.lastBabyId = babyId;
        return babyVaccineFragment;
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
    protected void initView(View view) {
        super.initView(view);
        // Registered here and unregistered in onDestroyView; the two onEventMainThread handlers
        // reload the list.
        EventBus.getDefault().register(this);
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
        if (getRefreshLayout() != null) {
            getRefreshLayout().setColorSchemeColors(ContextCompat.getColor(getContext(), R.color
                    .primary_yellow_color));
        }
        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(new RcvScrollListener());
        }
        rlBabyVaccineHeader = (RelativeLayout) view.findViewById(R.id.rl_baby_vaccine_header);
        tvNextShot = (TextView) view.findViewById(R.id.tv_next_shot);
        tvReminderInfo = (TextView) view.findViewById(R.id.tv_reminder_info);
        // Opens the reminder settings with the current baby and the reminder flag from the last
        // load.
        tvReminderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabyVaccineReminderActivity.start(getActivity(), currentBabyId, reminder);
            }
        });
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Wraps one callback-based request: ok emits at most one DataWithPage and onFinish
        // completes, each step skipped if the subscriber has already unsubscribed.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                RecordApi.getBabyVaccine(getActivity(), currentBabyId, new JsonCallback
                        (getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        if (object != null) {
                            JSONObject result = object.optJSONObject("result");
                            if (result != null) {
                                // optInt and optBoolean give 0 and false for missing keys, so an
                                // absent current_index marks the first group. These fields are set
                                // before refreshHeaderView so it reads the new values.
                                nextShot = result.optInt("next_shot");
                                nextShotIndex = result.optInt("current_index");
                                reminder = result.optBoolean("reminder");
                                refreshHeaderView();

                                String vaccineGroup = result.optString("list");
                                final List<BabyVaccineGroup> vaccineGroupList;
                                vaccineGroupList = FastJsonUtils.parseList(vaccineGroup,
                                        BabyVaccineGroup.class);
                                DataWithPage dataPage = new DataWithPage();
                                dataPage.dataList = new Items();
                                // The whole schedule arrives in one response, matching isMultiPage
                                // returning false.
                                dataPage.totalPage = 1;

                                if (!DataUtils.isEmpty(vaccineGroupList)) {
                                    // Flattens groups into rows in order: a header, then that
                                    // group's shots. Groups with 2 and 3 shots give header, shot,
                                    // shot, header, shot, shot, shot, then the footer.
                                    for (int i = 0; i < vaccineGroupList.size(); i++) {
                                        BabyVaccineGroup.BabyVaccineGroupHeader vaccineGroupHeader
                                                = new BabyVaccineGroup.BabyVaccineGroupHeader();
                                        vaccineGroupHeader.birth_text = vaccineGroupList.get(i)
                                                .birth_text;
                                        vaccineGroupHeader.date = vaccineGroupList.get(i).date;
                                        // Only the header at nextShotIndex is marked as the next
                                        // shot, and it is marked as reminded only while the
                                        // reminder is on.
                                        if (i == nextShotIndex) {
                                            vaccineGroupHeader.isNextShot = true;
                                            if (reminder) {
                                                vaccineGroupHeader.isReminder = true;
                                            }
                                        }
                                        dataPage.dataList.add(vaccineGroupHeader);
                                        if (!DataUtils.isEmpty(vaccineGroupList.get(i).shots)) {
                                            int vaccineNum = vaccineGroupList.get(i).shots.size();
                                            // The last shot of each group is flagged so its binder
                                            // can tell where the group ends; a group with no shots
                                            // contributes just its header.
                                            vaccineGroupList.get(i).shots.get(vaccineNum - 1)
                                                    .isGroupLastOne = true;
                                            dataPage.dataList.addAll(vaccineGroupList.get(i).shots);
                                        }
                                    }
                                    // The footer is added only for a non-empty schedule; an empty
                                    // one emits an empty Items.
                                    dataPage.dataList.add(new BabyVaccineFooterViewBinder
                                            .BabyVaccineFooter());
                                }

                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(dataPage);
                                }

                                // Posted after the rows are emitted, on the first successful load
                                // after a baby switch.
                                if (currentBabyId != lastBabyId) {
                                    EventBus.getDefault().post(new BabyInformationChangeEvent());
                                    lastBabyId = currentBabyId;
                                }

                                // Calendar events are rewritten on every successful load, not only
                                // when settings change.
                                addCalendarReminder(vaccineGroupList);

                                // The no-argument Handler posts to the current thread's looper, so
                                // the scroll runs 300 ms after the rows above were emitted.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToNextShotDate(vaccineGroupList);
                                    }
                                }, 300);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Completion happens in onFinish, so it also follows a failed request;
                        // fail itself only shows the message.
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
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            multiTypeAdapter) {
        // The binder gets the baby id before it is registered for item rows.
        babyVaccineGroupItemViewBinder.setBabyId(currentBabyId);
        // Each row class produced in loadData must have a binder registered here: group header,
        // shot item and footer.
        multiTypeAdapter.register(BabyVaccineGroup.BabyVaccineGroupHeader.class, new
                BabyVaccineGroupHeaderViewBinder());
        multiTypeAdapter.register(BabyVaccineGroup.BabyVaccineGroupItem.class,
                babyVaccineGroupItemViewBinder);
        multiTypeAdapter.register(BabyVaccineFooterViewBinder.BabyVaccineFooter.class, new
                BabyVaccineFooterViewBinder());
    }

    /**
     * The header stays as laid out until the first successful load makes it visible. A stored
     * reminder date of 0 shows the same-day text; any other value is shown as a days-before count,
     * for example 3.
     */
    private void refreshHeaderView() {
        if (rlBabyVaccineHeader != null) {
            rlBabyVaccineHeader.setVisibility(View.VISIBLE);
            tvNextShot.setText(nextShot + "");
            if (reminder) {
                int reminderDate = OnePreference.getBabyVaccineReminderDate();
                if (reminderDate == 0) {
                    tvReminderInfo.setText("当天提醒");
                } else {
                    tvReminderInfo.setText("提前 " + reminderDate + " 天提醒");
                }
            } else {
                tvReminderInfo.setText("提醒已关闭");
            }
        }
    }

    /**
     * With a valid nextShotIndex, every event under the fixed title is deleted, and events are
     * re-added only while the reminder is on. An empty list or an out-of-range index leaves the
     * calendar untouched.
     */
    private void addCalendarReminder(List<BabyVaccineGroup> vaccineGroupList) {
        if (!DataUtils.isEmpty(vaccineGroupList)) {
            if (nextShotIndex >= 0 && nextShotIndex < vaccineGroupList.size()) {
                CalendarReminderUtils.deleteCalendarEvent(getActivity(),
                        BABY_VACCINE_REMINDER_TITLE);
                if (reminder) {
                    int reminderHour = 0;
                    int reminderMinute = 0;
                    int reminderPreviousDate = OnePreference.getBabyVaccineReminderDate();
                    String currentReminderTime = OnePreference.getBabyVaccineReminderTime();
                    // The stored time is expected as two parts split on a colon, such as "08:30"
                    // giving hour 8 and minute 30; any other shape keeps midnight.
                    if (!TextUtils.isEmpty(currentReminderTime)) {
                        String[] time = currentReminderTime.split(":");
                        if (time != null && time.length == 2) {
                            reminderHour = NumberUtils.safeParseInt(time[0]);
                            reminderMinute = NumberUtils.safeParseInt(time[1]);
                        }
                    }
                    // One event per group from the next-shot group to the end of the list,
                    // described by that group's shot names and passed the stored days-before
                    // value.
                    for (int i = nextShotIndex; i < vaccineGroupList.size(); i++) {
                        if (vaccineGroupList.get(i) != null) {
                            Date date = DateFormatUtils.string2date(vaccineGroupList.get(i).date,
                                    "yyyy-MM-dd");
                            long reminderTime = getReminderTimeInMillis(date, reminderHour,
                                    reminderMinute);
                            String reminderDescription = getReminderDescription(vaccineGroupList
                                    .get(i).shots);
                            CalendarReminderUtils.addCalendarEvent(getActivity(),
                                    BABY_VACCINE_REMINDER_TITLE, reminderDescription, reminderTime,
                                    reminderPreviousDate);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parsing with yyyy-MM-dd gives midnight of that day, so the result is midnight plus the
     * offset; 8:30 adds 8×3,600,000 + 30×60,000 = 30,600,000 ms. The largest offset, 23:59, stays
     * well inside int range.
     */
    private long getReminderTimeInMillis(Date date, int reminderHour, int reminderMinute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long reminderTime = calendar.getTime().getTime() + reminderHour * 60 * 60 * 1000 +
                reminderMinute * 60 * 1000;
        return reminderTime;
    }

    /**
     * Joins shot names with a comma and space, so A, B, C becomes "A, B, C"; an empty list gives
     * an empty string.
     */
    private String getReminderDescription(List<BabyVaccineGroup.BabyVaccineGroupItem> shots) {
        String reminderDescription = "";
        if (!DataUtils.isEmpty(shots)) {
            for (int i = 0; i < shots.size(); i++) {
                if (i == 0) {
                    reminderDescription += shots.get(i).name;
                } else {
                    reminderDescription = reminderDescription + ", " + shots.get(i).name;
                }
            }
        }
        return reminderDescription;
    }

    private void scrollToNextShotDate(List<BabyVaccineGroup> vaccineGroupList) {
        if (!DataUtils.isEmpty(vaccineGroupList)) {
            if (nextShotIndex < 0 || nextShotIndex >= vaccineGroupList.size()) {
                return;
            }
            // Each earlier group takes one header row plus one row per shot
            nextShotPosition = 0;
            // With nextShotIndex 2 and earlier groups of 2 and 3 shots, the position is 3 + 4 = 7,
            // the header of the third group.
            for (int i = 0; i < nextShotIndex; i++) {
                if (vaccineGroupList.get(i) != null) {
                    nextShotPosition += 1;
                    if (!DataUtils.isEmpty(vaccineGroupList.get(i).shots)) {
                        nextShotPosition += vaccineGroupList.get(i).shots.size();
                    }
                }
            }
            if (getRecyclerView() != null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView()
                        .getLayoutManager();
                int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                // A target above the screen only needs a smooth scroll to its position. A visible
                // target is aligned by scrolling by its child's top offset. A target at or below
                // the last visible row is scrolled toward and flagged, so its alignment is
                // finished after the scroll.
                if (nextShotPosition < firstPos) {
                    getRecyclerView().smoothScrollToPosition(nextShotPosition);
                } else if (nextShotPosition < lastPos) {
                    // getChildAt counts only laid-out children, so the index is relative to the
                    // first visible row: with firstPos 4 and target 7 it is child 3.
                    int top = getRecyclerView().getChildAt(nextShotPosition - firstPos).getTop();
                    getRecyclerView().smoothScrollBy(0, top);
                } else {
                    // Target is below the screen; finish aligning it once scrolling stops
                    mShouldScroll = true;
                    getRecyclerView().smoothScrollToPosition(nextShotPosition);
                }
            }
        }
    }

    /**
     * Restarts from page 1 through the base class reload; nothing happens before the list view
     * exists.
     */
    private void refreshData() {
        if (getRecyclerView() != null) {
            mCurrentPage = 1;
            requestData();
        }
    }

    /**
     * Reminder settings changed elsewhere, so the header text and calendar events are rebuilt by
     * reloading.
     */
    public void onEventMainThread(BabyVaccineReminderChangeEvent event) {
        refreshData();
    }

    public void onEventMainThread(BabyChangeEvent event) {
        // Non-positive ids are ignored. lastBabyId is left unchanged so that the next successful
        // load posts the baby-change event.
        if (event.babyId > 0) {
            currentBabyId = event.babyId;
            babyVaccineGroupItemViewBinder.setBabyId(currentBabyId);
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Second half of scrollToNextShotDate for targets that started below the screen.
     */
    private class RcvScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Runs once per flagged scroll: after the list settles, the target's child index is
            // recomputed and, when it is within the attached children, its top is scrolled to the
            // top edge.
            if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                mShouldScroll = false;
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) getRecyclerView()
                        .getLayoutManager();
                int n = nextShotPosition - mLinearLayoutManager
                        .findFirstVisibleItemPosition();
                if (getRecyclerView() != null) {
                    if (0 <= n && n < getRecyclerView().getChildCount()) {
                        int top = getRecyclerView().getChildAt(n).getTop();
                        getRecyclerView().smoothScrollBy(0, top);
                    }
                }
            }
        }
    }
}
