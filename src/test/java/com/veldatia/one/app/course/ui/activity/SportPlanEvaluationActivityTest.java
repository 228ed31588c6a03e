package com.veldatia.one.app.course.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.launch.manager.BHAppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/**
 * A ButterKnife 8 screen: opened by its own start(), its views and clicks come from its _ViewBinding, and a tap on
 * a goal reaches the screen's click handler, which rewrites the goal's description.
 */
@RunWith(RobolectricTestRunner.class)
public class SportPlanEvaluationActivityTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void startAsTheAppDoes() {
        // LaunchManager's first step (LaunchManager itself is not in the build yet): AppBuild gets the application.
        BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
    }

    @Test
    public void aTapOnAGoalGoesThroughTheBinder() {
        Activity from = Host.start(Activity.class, new Intent());
        SportPlanEvaluationActivity.start(from, "fat", "primary");
        Activity screen = Host.next(3000);
        assertTrue(screen instanceof SportPlanEvaluationActivity);
        TextView description = screen.findViewById(R.id.tv_sport_target_description);
        assertEquals("目前有些赘肉，希望减少脂肪。", description.getText().toString());

        Host.tap(screen.findViewById(R.id.tv_muscle));
        assertEquals("目前脂肪不多，希望肌肉轮廓清晰。", description.getText().toString());
    }
}
