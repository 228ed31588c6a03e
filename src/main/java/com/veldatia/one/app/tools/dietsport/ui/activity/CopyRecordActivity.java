/*
 * Copies one day's food and sport records to another day. onCreate picks the target date, falling
 * back to today, and starts loadDay. loadDay sends two independent requests and turns each result
 * into copy objects already stamped with the target date. The copy button sends the food batch
 * first and the sport batch after it. On success it posts RefreshDietSportEvent and closes the
 * screen.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.RefreshDietSportEvent;
import com.veldatia.one.model.CopyEatingDataV2;
import com.veldatia.one.model.CopyFood;
import com.belnofen.common_library.model.other.CopySport;
import com.veldatia.one.model.CopySportData;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.RecordFood;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Copies one earlier day's foods and sports to the diary day (today when none is given).
 */
public class CopyRecordActivity extends BaseActivity {

    private static final String KEY_FROM = "key_from";
    private static final String KEY_TO = "key_to";

    /**
     * Foods to copy, filled by the eating request, each with record_on already set to toDate.
     */
    private final ArrayList<CopyFood> foods = new ArrayList<>();
    /**
     * Sports to copy, filled by the activity request the same way.
     */
    private final ArrayList<CopySport> sports = new ArrayList<>();
    private String toDate;

    public static void start(Context context, String fromDate, String toDate) {
        Intent intent = new Intent(context, CopyRecordActivity.class);
        intent.putExtra(KEY_FROM, fromDate);
        intent.putExtra(KEY_TO, toDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_record);
        String fromDate = getStringExtra(KEY_FROM);
        // TextUtils.isEmpty is true for both null and "", so a missing or blank target extra means
        // today.
        toDate = TextUtils.isEmpty(getStringExtra(KEY_TO)) ? DateHelper.today() : getStringExtra(KEY_TO);
        setTitle("复制记录");
        ((TextView) findViewById(R.id.tv_copy_tip)).setText("把" + fromDate + "的记录复制到" + toDate);
        // The button works at any time. A press before both loads end copies whatever has arrived
        // so far, and only two empty lists are refused.
        findViewById(R.id.tv_copy).setOnClickListener(v -> copy());
        loadDay(fromDate);
    }

    private void loadDay(String fromDate) {
        RecordApi.getEatings(fromDate, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                List<RecordFood> list = FastJsonUtils.parseList(object.optString("data"), RecordFood.class);
                if (list != null) {
                    for (RecordFood food : list) {
                        CopyFood copy = new CopyFood();
                        copy.food_name = food.food_name;
                        copy.code = food.code;
                        copy.calory = food.calory;
                        copy.time_type = food.time_type;
                        copy.amount = food.amount;
                        copy.unit_name = food.unit_name;
                        copy.food_unit_id = food.food_unit_id;
                        // Copied field by field; time_type keeps the meal slot, and record_on
                        // moves the entry to the target day.
                        copy.record_on = toDate;
                        foods.add(copy);
                    }
                }
                showCount();
            }
        });
        // Sent right away, not after the food request, so the two responses may come back in
        // either order.
        RecordApi.getActivities(fromDate, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                List<RecordSport> list = RecordSport.parseList(object, "data");
                if (list != null) {
                    for (RecordSport sport : list) {
                        CopySport copy = new CopySport();
                        copy.activity_name = sport.activity_name;
                        copy.activity_id = sport.activity_id;
                        copy.calory = sport.calory;
                        copy.duration = sport.duration;
                        copy.unit_name = sport.unit_name;
                        // Duration and unit are copied as they were; only the date changes.
                        copy.record_on = toDate;
                        sports.add(copy);
                    }
                }
                showCount();
            }
        });
    }

    /**
     * Both callbacks call this and it reads both lists, so the count is right after whichever
     * response comes last. Until then it shows a partial count, for example "3种食物，0项运动".
     */
    private void showCount() {
        ((TextView) findViewById(R.id.tv_copy_count)).setText(foods.size() + "种食物，" + sports.size() + "项运动");
    }

    private void copy() {
        if (foods.isEmpty() && sports.isEmpty()) {
            BHToastUtil.show("这一天没有可复制的记录");
            return;
        }
        showLoading();
        // Both batches carry the user's token and record_from "copy"; the lists are handed over as
        // they are.
        CopyEatingDataV2 eatings = new CopyEatingDataV2();
        eatings.eatings = foods;
        eatings.record_from = "copy";
        eatings.token = UserRepository.getToken();
        CopySportData activities = new CopySportData();
        activities.activities = sports;
        activities.record_from = "copy";
        activities.token = UserRepository.getToken();
        // Completable.andThen subscribes to the sport batch only after the food batch completes.
        // An error in the food batch ends the chain, so the sport batch is never sent.
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.batchCopyEating(eatings)
                .andThen(RecordRepository.INSTANCE.batchCopyActivity(activities))
                .subscribe(() -> {
                    dismissLoading();
                    BHToastUtil.show("复制成功");
                    EventBus.getDefault().post(new RefreshDietSportEvent());
                    finish();
                }, new HttpErrorConsumer(error -> {
                    dismissLoading();
                    return null;
                })), this);
    }
}
