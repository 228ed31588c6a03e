/*
 * Loads the available booking days from the server, shows each day as a titled grid of time slots,
 * and submits the chosen slot as a booking. onCreate inflates and injects the views, then
 * requestWorkTimes fetches "days" and hands the raw string to initBookingDay, which builds one
 * grid and adapter per day. The chosen slot lives in mTimeIx and mDate, written only through
 * setData; the submit button reads them in submitBooking, which closes the screen after a
 * successful reply. notifyDataSetChanged lets other code redraw every day grid at once.
 */
package com.veldatia.one.onekey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.client.BingoClient;
import com.veldatia.one.onekey.adapter.BookingDayAdapter;
import com.veldatia.one.onekey.model.BookingDay;
import com.veldatia.one.onekey.widget.ExpandGridView;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceBookActivity extends BaseActivity {
    @InjectView(R.id.et_remark)
    EditText etRemark;
    @InjectView(R.id.view_body)
    LinearLayout viewBody;
    @InjectView(R.id.tv_nobooking)
    TextView tvNobooking;
    @InjectView(R.id.view_null)
    LinearLayout viewNull;
    @InjectView(R.id.view_content)
    LinearLayout viewContent;


    private List<BookingDay> mDataList;
    /**
     * Holds one adapter per day actually shown, in display order. Days skipped for a null time
     * list have no entry, so an index here can differ from the same index in mDataList.
     */
    private List<BookingDayAdapter> mAdapterList = new ArrayList<>();
    /**
     * These stay 0 and null until setData runs, so a submit before any selection sends time_ix 0
     * and a null date.
     */
    private int mTimeIx;
    private String mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok_service_book);
        ButterKnife.inject(this);
        requestWorkTimes();
    }

    private void requestWorkTimes() {
        showLoading();
        BingoClient.get("/api/v1/work_times", new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    // optString yields an empty string when "days" is missing, and the isEmpty
                    // check then skips setup. Both viewNull and viewBody keep their layout
                    // visibility in that case.
                    String daysStr = object.optString("days");
                    if (!TextUtils.isEmpty(daysStr)) {
                        initBookingDay(daysStr);
                    }
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                Helper.showToast(message);
            }
        }, this);
    }

    private void initBookingDay(String daysStr) {
        mDataList = FastJsonUtils.parseList(daysStr, BookingDay.class);
        // A null parse result or an empty array shows the empty-state view instead of the body. If
        // every parsed day is skipped below, the body is still shown but holds no grids.
        if (mDataList != null && mDataList.size() != 0) {
            viewNull.setVisibility(View.GONE);
            viewBody.setVisibility(View.VISIBLE);
            for (BookingDay day : mDataList) {
                // A day with no time list is skipped; later days are still shown.
                if (day == null || day.time == null) {
                    continue;
                }
                View view = LayoutInflater.from(this).inflate(R.layout.subview_ok_booking_day, null);
                if (view != null) {
                    TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
                    tv_day.setText(day.date);
                    ExpandGridView rv_content = (ExpandGridView) view.findViewById(R.id.view_content);
                    BookingDayAdapter bookingDayAdapter = new BookingDayAdapter(this, day.time);
                    rv_content.setAdapter(bookingDayAdapter);
                    // Rows stack in viewContent in the order the server lists the days.
                    viewContent.addView(view);
                    mAdapterList.add(bookingDayAdapter);
                }
            }
        } else {
            viewNull.setVisibility(View.VISIBLE);
            viewBody.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.bt_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                submitBooking();
                break;
        }
    }

    private void submitBooking() {
        showLoading();
        // The slot is nested under "booking". For example, setData(3, d) produces a body of
        // {"booking": {"time_ix": 3, "date": d}}.
        JsonParams params1 = new JsonParams();
        params1.put("time_ix", mTimeIx);
        params1.put("date", mDate);
        JsonParams params = new JsonParams();
        params.put("booking", params1);
        BingoClient.put("/api/v1/bookings", params, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                Helper.showToast("预约成功");
                // The screen closes only on the success path; on failure it stays open with the
                // message toasted, so the user can pick again.
                finish();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                Helper.showToast(message);
            }
        }, this);
    }

    public void setData(int timeIx, String date) {
        mTimeIx = timeIx;
        mDate = date;
    }

    public int getTimeIx() {
        return mTimeIx;
    }

    /**
     * With no days loaded the list is empty and nothing is refreshed.
     */
    public void notifyDataSetChanged() {
        if (mAdapterList.size() > 0) {
            for (BookingDayAdapter adapter : mAdapterList) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static void comeOnBaby(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ServiceBookActivity.class);
            context.startActivity(intent);
        }
    }
}
