/*
 * Takes the day's recorded sports and course videos as JSON strings from the launching intent,
 * parses them into two lists and draws one row per entry with a rounded calorie total. Those two
 * lists are the screen's state. A SportEvent re-reads the day from the server, replaces both lists
 * and redraws. The day to re-read is taken from the first recorded sport.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.SportEvent;
import com.veldatia.one.utils.DietSportUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.model.other.VideoSportRecord;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The day's sports in full: recorded sports and course videos, with the calories burnt.
 */
public class SportListActivity extends BaseActivity {

    private static final String KEY_SPORTS = "key_sports";
    private static final String KEY_VIDEO_SPORTS = "key_video_sports";

    /**
     * Never null; both lists start empty and stay empty when their extra does not parse.
     */
    private ArrayList<RecordSport> sports = new ArrayList<>();
    private ArrayList<VideoSportRecord> videoSports = new ArrayList<>();

    /**
     * Both lists travel in the intent as JSON strings.
     */
    public static void start(Context context, List<RecordSport> sports, List<VideoSportRecord> videoSports) {
        Intent intent = new Intent(context, SportListActivity.class);
        intent.putExtra(KEY_SPORTS, FastJsonUtils.toJson(sports));
        intent.putExtra(KEY_VIDEO_SPORTS, FastJsonUtils.toJson(videoSports));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_list);
        setTitle("运动");
        List<RecordSport> list = FastJsonUtils.parseList(getStringExtra(KEY_SPORTS), RecordSport.class);
        if (list != null) {
            sports.addAll(list);
        }
        List<VideoSportRecord> videos = FastJsonUtils.parseList(getStringExtra(KEY_VIDEO_SPORTS), VideoSportRecord.class);
        if (videos != null) {
            videoSports.addAll(videos);
        }
        EventBus.getDefault().register(this);
        showList();
    }

    private void showList() {
        LinearLayout content = findViewById(R.id.ll_sport_list);
        // Cleared first so a redraw after an event does not append to the old rows.
        content.removeAllViews();
        // Recorded sports and videos are summed alike, e.g. 120.4 + 80.3 + 50 = 250.7, shown as
        // 251.
        float total = 0;
        for (int i = 0; i < sports.size(); i++) {
            // Each sport row also receives the whole video list.
            View view = DietSportUtils.getSportItemView(this, i, sports.get(i), i == sports.size() - 1, videoSports);
            if (view != null) {
                content.addView(view);
            }
            total += sports.get(i).calory;
        }
        for (int i = 0; i < videoSports.size(); i++) {
            View view = DietSportUtils.getVideoSportItemView(this, i, videoSports.get(i), i == videoSports.size() - 1);
            if (view != null) {
                content.addView(view);
            }
            total += videoSports.get(i).calory;
        }
        ((TextView) findViewById(R.id.tv_total_calory)).setText(
                String.format(Locale.CHINA, "共消耗%d千卡", Math.round(total)));
    }

    /** A sport changed or deleted from a row: the day is read again. */
    public void onEventMainThread(SportEvent event) {
        // With no recorded sports there is no date to re-read, so the screen keeps what it shows
        // even if videos exist.
        if (sports.isEmpty()) {
            return;
        }
        RecordApi.getActivities(sports.get(0).record_on, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject result) {
                super.ok(result);
                // Both lists are replaced together from one response, recorded sports under "data"
                // and videos under their own key; a null parse leaves that list empty.
                sports.clear();
                List<RecordSport> list = RecordSport.parseList(result, "data");
                if (list != null) {
                    sports.addAll(list);
                }
                videoSports.clear();
                List<VideoSportRecord> videos = FastJsonUtils.parseList(result.optString("boohee_sport_items"),
                        VideoSportRecord.class);
                if (videos != null) {
                    videoSports.addAll(videos);
                }
                showList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
