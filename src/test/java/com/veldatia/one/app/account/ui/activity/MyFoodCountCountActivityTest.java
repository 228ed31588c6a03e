package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
 * A synthetic-view Kotlin screen: its views come from kotlinx.android.synthetic over act_my_food_count, and a
 * tap on the collection row reaches its listener, which opens the collection screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFoodCountCountActivityTest {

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
    public void aTapOnCollectionsGoesThroughTheSyntheticView() {
        Activity screen = Host.start(MyFoodCountCountActivity.class, new Intent(Host.app(), MyFoodCountCountActivity.class));
        Host.tap(screen.findViewById(R.id.ll_collect));
        assertTrue(Host.next(3000) instanceof CollectionActivity);
    }
}
