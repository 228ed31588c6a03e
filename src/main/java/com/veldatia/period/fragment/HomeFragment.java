/*
 * Shows the period-tracking home screen: a WebView loads a local HTML page, and the page reads two
 * strings through a JavaScript bridge, the period list as JSON and a day-count text. Each refresh
 * reloads period records from Realm and works out, from where today falls, which of five actions
 * the start button offers, then reloads the page. Tapping the button opens a date dialog; the
 * picked date writes or edits a confirmed record in a Realm transaction, predictions are rebuilt,
 * the page is refreshed and refresh events are posted. Taps on links in the page come back as URL
 * loads and are forwarded as calendar click events, and a refresh event from elsewhere syncs data
 * and redraws.
 */
package com.veldatia.period.fragment;

import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.base.BaseDialogFragment;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.period.BaseActivity;
import com.veldatia.period.R;
import com.veldatia.period.event.CalendarRefreshEvent;
import com.veldatia.period.event.HomeCalendarClickEvent;
import com.veldatia.period.event.HomeCalendarRefreshEvent;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.model.H5Data;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.MoonDataUtils;
import com.veldatia.period.util.MoonDateFormatUtils;
import com.veldatia.period.util.MoonGsonUtils;
import com.veldatia.period.util.MoonLogUtils;
import com.veldatia.period.util.MoonPrefUtils;
import com.veldatia.period.util.MoonScheme;
import com.veldatia.period.util.MoonSyncHelper;
import com.veldatia.period.util.MoonViewUtils;
import com.veldatia.period.util.PeriodUtils;

import static com.veldatia.period.util.PeriodUtils.getRealm;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    WebView mWebview;
    FrameLayout mFlBack;
    TextView mTvStart;

    /**
     * Day-count text that the page gets from Period.getDistance; initPeroidData sets it from
     * PeriodUtils according to the chosen state.
     */
    String distance;
    /**
     * JSON array of at most two H5Data entries, the latest confirmed period and the nearest
     * predicted one, or an empty string when there are none; the page gets it from
     * Period.getPeriods.
     */
    String periods;
    /**
     * Taken again at every data rebuild and every tap, so each measure uses the current clock.
     */
    private Date mCurrentDate = new Date();

    private PeriodRecord mLastConfirmRecord = null;  //最近一次确认经期记录
    private PeriodRecord mFirstPredictRecord = null; //最近一次预测经期记录

    private RealmResults<PeriodRecord> mConfirmRecords; //实际月经周期
    private RealmResults<PeriodRecord> mPredictRecords; //预测月经周期

    /**
     * Built from scratch on each rebuild; initPeroidData clears it first so entries never pile up
     * across refreshes.
     */
    private List<H5Data> mH5Datas = new ArrayList<>();

    /**
     * Set by initPeroidData and read by onClick to choose which dialog to open and what to write.
     */
    ActionState mActionState;

    /**
     * initPeroidData picks one of these modes from where today falls relative to the latest
     * confirmed period.
     */
    public enum ActionState {
        NONE, //未填写记录
        ENABLE,//经期结束后5天内，修改结束时间
        FIRST,//当天为最近一次经期开始日，修改开始时间
        START,//到了可能开始大姨妈的时期，记录开始大姨妈
        END,  //到经期已开始，记录大姨妈结束
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moon_fragment_home, container, false);
        mWebview = (WebView) view.findViewById(R.id.webview);
        mTvStart = (TextView) view.findViewById(R.id.tv_start);
        mFlBack = (FrameLayout) view.findViewById(R.id.fl_back);
        // Both views share this fragment as their listener, and onClick tells them apart by id.
        mTvStart.setOnClickListener(this);
        mFlBack.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading indicator stays up until ChromeClient sees progress above 99.
        showLoading();
        // The bridge and the clients must be installed before refreshWebView loads the page,
        // because an added JavaScript interface only takes effect on the next load.
        initWebView();
        refreshWebView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_start) {
            MobclickAgent.onEvent(getActivity(), "click_moon_home_button");
            // Taken again at each tap, so the dialogs and the same-day check below use the current
            // time even if the screen was left open for a long time.
            mCurrentDate = new Date();
            if (mLastConfirmRecord != null && mLastConfirmRecord.isValid()) {
                final Date start = mLastConfirmRecord.getStart_on(); //最近一次大姨妈开始时间
                final Date end = mLastConfirmRecord.getEnd_on();//最近一次大姨妈结束时间
                final Date end_5 = MoonDateFormatUtils.getDay(end,5); //最近一次大姨妈结束时间后5天
                final Date start_5 = MoonDateFormatUtils.getDay(start, -5);//最近一次大姨妈开始时间前5天
                // The dialog's first date is five days before the recorded start, but it is moved
                // past the previous period's five-day margin. Example: start Mar 10 gives Mar 5;
                // if the previous period ended Feb 28, its margin ends Mar 5; Mar 5 is not after
                // that, so the first date becomes Mar 6.
                if (mActionState == ActionState.FIRST) {
                    //点击修改最近一次大姨妈开始时间
                    Date selectStart = start_5;
                    if (mConfirmRecords.size() > 1) { //存在过去的月经周期
                        PeriodRecord preConfirmPeroid = mConfirmRecords.get(mConfirmRecords.size() - 2); //获取前一次月经周期
                        Date pre_end = preConfirmPeroid.getEnd_on(); //前一次月经结束时间
                        Date pre_end_5 = MoonDateFormatUtils.getDay(pre_end,5); //前一次月经结束时间后5天
                        if (!start_5.after(pre_end_5)) { //如果日期在前一次月经周期内，起始时间为前一次月经周期5天后
                            selectStart = MoonDateFormatUtils.getDay(pre_end_5, 1);
                        }
                    }
                    DateSelectFragment d = DateSelectFragment.newInstance(getString(R.string.moon_period_start_title),selectStart,mCurrentDate);
                    d.show(getChildFragmentManager(), "d");
                    d.setOnSelectListener(new BaseDialogFragment.OnSelectListener() {
                        @Override
                        public void onSelect(Date date) {
                            // In this state the record already starts today, so picking today
                            // changes nothing; only another day edits it.
                            if(!MoonDateFormatUtils.isSameDay(date,mCurrentDate)){
                                getRealm().beginTransaction();
                                PeriodRecord record = getRealm().copyToRealmOrUpdate(mLastConfirmRecord);
                                record.setStart_on(date);
                                // Duration counts both ends: a new start of Mar 8 with an end of
                                // Mar 12 gives 4 + 1 = 5.
                                record.setDuration(MoonDateFormatUtils.differentDays(date, end) + 1);
                                record.setCycle(MoonPrefUtils.getCycle());
                                //删除预测记录，重新预测
                                RealmResults<PeriodRecord> allPredictPeriods = PeriodUtils.getPredictPeroid();
                                // The old predictions are deleted inside the same transaction, and
                                // predictPeriod then rebuilds them from the edited record after
                                // the commit.
                                allPredictPeriods.deleteAllFromRealm();
                                getRealm().commitTransaction();
                                PeriodUtils.predictPeriod(record);
                                //重改的是预测过的记录，前一次记录周期改掉
                                if (!MoonDataUtils.isEmpty(mConfirmRecords) && mConfirmRecords.size() > 1) {
                                    // This list was loaded at the last refresh, so size - 2 is
                                    // still the period before the edited one. Its cycle runs from
                                    // its start to the new start. Example: Feb 1 to Mar
                                    // 1 gives 28.
                                    PeriodRecord preConfirm = mConfirmRecords.get(mConfirmRecords.size() - 2);
                                    getRealm().beginTransaction();
                                    PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(preConfirm);
                                    periodRecord.setCycle(MoonDateFormatUtils.differentDays(preConfirm.getStart_on(), date));
                                    getRealm().commitTransaction();
                                }
                                // refreshWebView recomputes the state and reloads the page;
                                // notification then tells other subscribers that the records
                                // changed.
                                refreshWebView();
                                notification();
                            }
                        }
                    });
                } else if (mActionState == ActionState.END || mActionState == ActionState.ENABLE) {
                    //点击添加结束时间
                    DateSelectFragment d = DateSelectFragment.newInstance(
                            getString(R.string.moon_period_end_title),
                            MoonDateFormatUtils.getDay(start, 1), mCurrentDate);
                    d.show(getChildFragmentManager(), "d");
                    d.setOnSelectListener(new BaseDialogFragment.OnSelectListener() {
                        @Override
                        public void onSelect(Date date) {
                            getRealm().beginTransaction();
                            PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(mLastConfirmRecord);
                            periodRecord.setEnd_on(date);
                            periodRecord.setDuration(MoonDateFormatUtils.differentDays(start, date) + 1);
                            periodRecord.setCycle(MoonPrefUtils.getCycle());
                            getRealm().commitTransaction();
                            refreshWebView();
                            notification();
                        }
                    });
                } else if (mActionState == ActionState.START) {
                    //点击添加大姨妈（开始时间）
                    DateSelectFragment d = DateSelectFragment.newInstance(getString(R.string.moon_period_start_title),
                            MoonDateFormatUtils.getDay(end_5, 1), mCurrentDate);
                    d.show(getChildFragmentManager(), "d");
                    d.setOnSelectListener(new BaseDialogFragment.OnSelectListener() {
                        @Override
                        public void onSelect(Date date) {
                            getRealm().beginTransaction();
                            // Creates a new confirmed record with a random UUID key. Its end comes
                            // from the preferred duration counting the start day, so a duration of
                            // 5 from Apr 1 ends on Apr 5.
                            PeriodRecord record = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
                            record.setConfirm(true);
                            record.setCycle(MoonPrefUtils.getCycle());
                            record.setDuration(MoonPrefUtils.getDuration());
                            record.setStart_on(date);
                            record.setEnd_on(MoonDateFormatUtils.getDay(date, MoonPrefUtils.getDuration() - 1));
                            //删除预测记录，重新预测
                            RealmResults<PeriodRecord> allPredictPeriods = PeriodUtils.getPredictPeroid();
                            allPredictPeriods.deleteAllFromRealm();
                            getRealm().commitTransaction();
                            PeriodUtils.predictPeriod(record);
                            //计算之前记录周期
                            mConfirmRecords = PeriodUtils.getConfirmPeroid();
                            if (!MoonDataUtils.isEmpty(mConfirmRecords) && mConfirmRecords.size() > 1) {
                                int size = mConfirmRecords.size();
                                getRealm().beginTransaction();
                                PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(mConfirmRecords.get(size - 2));
                                periodRecord.setCycle(MoonDateFormatUtils.differentDays(mConfirmRecords.get(size - 2).getStart_on(), mConfirmRecords.get(size - 1).getStart_on()));
                                getRealm().commitTransaction();
                            }
                            refreshWebView();
                            notification();
                        }
                    });
                }
            } else if (mActionState == ActionState.NONE) {
                //点击添加第一次大姨妈（开始时间）
                DateSelectFragment d = DateSelectFragment.newInstance(getString(R.string.moon_period_start_title),
                        MoonDateFormatUtils.getDay(mCurrentDate, -30), mCurrentDate);
                d.show(getChildFragmentManager(), "d");
                d.setOnSelectListener(new BaseDialogFragment.OnSelectListener() {
                    @Override
                    public void onSelect(Date date) {
                        getRealm().beginTransaction();
                        PeriodRecord record = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
                        record.setConfirm(true);
                        record.setCycle(MoonPrefUtils.getCycle());
                        record.setDuration(MoonPrefUtils.getDuration());
                        record.setStart_on(date);
                        record.setEnd_on(MoonDateFormatUtils.getDay(date, MoonPrefUtils.getDuration() - 1));
                        getRealm().commitTransaction();
                        PeriodUtils.predictPeriod(record);
                        refreshWebView();
                        notification();
                    }
                });
            }
        }else if(v.getId()==R.id.fl_back){
            // The back area closes the hosting activity.
            getActivity().finish();
        }
        // Runs for every click, including the back area, so the analytics helper sees each tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment for
        // as long as it exists.
        EventBus.getDefault().register(this);
    }

    private void refreshWebView() {
        // The data must come first, because the page reads periods and distance only through the
        // Period bridge.
        initPeroidData();
        mWebview.setBackgroundColor(getResources().getColor(R.color.moon_window_background));
        // Reloading the asset page makes it start over and read the current bridge values.
        mWebview.loadUrl("file:///android_asset/src/index.html");
    }

    private void notification() {
        // Lets subscribers of these two events reload after the records change.
        EventBus.getDefault().post(new CalendarRefreshEvent());
        EventBus.getDefault().post(new LogRefreshEvent());
    }

    private void initPeroidData() {
        // Retaking the clock and clearing the list keep each rebuild independent of the previous
        // one.
        mCurrentDate = new Date();
        mH5Datas.clear();
        mConfirmRecords = PeriodUtils.getConfirmPeroid();
        if (!MoonDataUtils.isEmpty(mConfirmRecords) && mConfirmRecords.isValid()) {
            // last() is taken as the latest confirmed period here, and first() below as the
            // nearest prediction.
            mLastConfirmRecord = mConfirmRecords.last();
            mH5Datas.add(new H5Data(MoonDateFormatUtils.date2string(mLastConfirmRecord.getStart_on()), mLastConfirmRecord.getDuration(), mLastConfirmRecord.isConfirm()));
        }
        mPredictRecords = PeriodUtils.getPredictPeroid();
        if (!MoonDataUtils.isEmpty(mPredictRecords) && mPredictRecords.isValid()) {
            mFirstPredictRecord = mPredictRecords.first();
            mH5Datas.add(new H5Data(MoonDateFormatUtils.date2string(mFirstPredictRecord.getStart_on()), mFirstPredictRecord.getDuration(), mFirstPredictRecord.isConfirm()));
        }
        if (!MoonDataUtils.isEmpty(mH5Datas)) {
            // Serialized with Gson into the string the page reads.
            periods = MoonGsonUtils.toJsonString(mH5Datas);
            MoonLogUtils.d(periods);
        } else {
            periods = "";
        }

        //根据当前日期确定按钮状态和距离天数
        if (mLastConfirmRecord != null && mLastConfirmRecord.isValid() && mFirstPredictRecord != null && mFirstPredictRecord.isValid()) {
            final Date start = mLastConfirmRecord.getStart_on(); //最近一次大姨妈开始时间
            Date end = mLastConfirmRecord.getEnd_on();//最近一次大姨妈结束时间
            Date end_5 = MoonDateFormatUtils.getDay(end,5); //最近一次大姨妈结束时间后5天

            if (MoonDateFormatUtils.isSameDay(mCurrentDate, start)) {
                //当前日期就是最近大姨妈的开始时间
                mActionState = ActionState.FIRST;
                mTvStart.setText(getString(R.string.moon_period_start));
                distance = PeriodUtils.getDistanceIn(1);

            } else if ((mCurrentDate.after(start) && mCurrentDate.before(end))
                    || MoonDateFormatUtils.isSameDay(mCurrentDate, end)) {
                //当前日期在最近一次大姨妈的开始时间至结束时间中间
                mActionState = ActionState.END;
                mTvStart.setText(getString(R.string.moon_period_end));
                distance = PeriodUtils.getDistanceIn(start,mCurrentDate);

            } else if ((mCurrentDate.after(end) && mCurrentDate.before(end_5))
              || MoonDateFormatUtils.isSameDay(mCurrentDate, end_5) ){
                //当前日期在最近一次大姨妈的结束时间后5天内
                mActionState = ActionState.ENABLE;
                mTvStart.setText(getString(R.string.moon_period_end));
                Date predict_start = mFirstPredictRecord.getStart_on();
                if (mFirstPredictRecord != null && mFirstPredictRecord.isValid()) {
                    distance = PeriodUtils.getDistance(mCurrentDate,predict_start,true);
                }
            }else if(mCurrentDate.getTime() > (end_5.getTime())){
                //当前日期在最近一次大姨妈的结束时间后5天之外
                mActionState = ActionState.START;
                mTvStart.setText(getString(R.string.moon_period_start));
                if(mFirstPredictRecord != null && mFirstPredictRecord.isValid()){
                    Date predict_start = mFirstPredictRecord.getStart_on();
                    if(MoonDateFormatUtils.isSameDay(mCurrentDate,predict_start)){
                        //当天就是大姨妈可能开始的日子
                        distance = PeriodUtils.getDistance(0,true);
                    }else {
                        // Counts down to the predicted start while it lies ahead and counts the
                        // days since once it has passed (the false flag); on the day itself the
                        // count is zero.
                        if(mCurrentDate.before(predict_start)){
                            //当天在大姨妈可能开始的日子前
                            distance = PeriodUtils.getDistance(mCurrentDate,predict_start,true);
                        }else {
                            //当天在大姨妈可能开始的日子后
                            distance = PeriodUtils.getDistance(predict_start,mCurrentDate,false);
                        }
                    }
                }else {
                    distance = PeriodUtils.getDistance(0,true);
                }
            }
            MoonLogUtils.d("getDistance:"+ distance +" getPeriods:"+ periods);
            System.out.println("getDistance:"+ distance +" getPeriods:"+ periods);
        } else {
            // Without both a confirmed and a predicted record, the button only offers to log a
            // start, and the state becomes NONE.
            mTvStart.setText(getString(R.string.moon_period_start));
            distance = PeriodUtils.getDistance(0, true);
            mActionState = ActionState.NONE;
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings webSettings = mWebview.getSettings();
        // JavaScript must be on for the page to call the object registered below under the name
        // Period.
        webSettings.setJavaScriptEnabled(true);
        mWebview.addJavascriptInterface(new Period(), "Period");
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebview.setWebViewClient(new LoveClient());
        mWebview.setWebChromeClient(new ChromeClient());
    }

    protected class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // Loading is dismissed once progress reaches 100, that is, when the page has fully
            // loaded.
            if (newProgress > 99) {
                dismissLoading();
            }
        }
    }

    /**
     * 提供给H5的经期数据和距离天数
     */
    public final class Period {
        @JavascriptInterface
        public String getPeriods() {
            return periods;
        }

        @JavascriptInterface
        public String getDistance() {
            return distance;
        }
    }

    protected class LoveClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every path returns true, so the WebView never leaves the asset page. A URL whose
            // scheme parse gives at least two parts sends the second part as the clicked date.
            if (!TextUtils.isEmpty(url)) {
                Log.d("SCHEME", url);
                // Taps that come too close together are dropped, so a quick double tap posts at
                // most one click event.
                if (MoonViewUtils.isFastDoubleClick()) {
                    return true;
                }
                String[] strings = MoonScheme.parseSchemeUrl(url);
                if (strings.length >= 2) {
                    EventBus.getDefault().post(new HomeCalendarClickEvent().setDate(strings[1]));
                }
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the request fail instead of going on with the certificate error.
            handler.cancel();
        }
    }

    /**
     * EventBus calls this on the main thread for each HomeCalendarRefreshEvent, so touching the
     * WebView here is allowed. The host must be a BaseActivity for the cast, and data is synced
     * through it before the page is rebuilt.
     */
    public void onEventMainThread(HomeCalendarRefreshEvent homeCalendarRefreshEvent) {
        if (homeCalendarRefreshEvent != null) {
            MoonSyncHelper.syncData(((BaseActivity) getActivity()), false);
            refreshWebView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
