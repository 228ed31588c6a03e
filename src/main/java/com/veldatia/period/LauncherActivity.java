/*
 * Fetches the server profile and stores its evaluated flag in MoonPrefUtils. It then writes a new
 * local Profile row with a random UUID key and flag set. For an evaluated user, cycle and duration
 * are copied into that row and into prefs. The loading dialog and cleanup come from BaseActivity.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.period.model.body.Profile;
import com.veldatia.period.util.MoonPrefUtils;

import java.util.UUID;

import rx.Subscription;

/**
 * Checks whether the user has been evaluated before and opens
 * {@link EvaluateActivity} or {@link SyncActivity} accordingly.
 */
public class LauncherActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, LauncherActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getProfile();
    }

    private void getProfile() {
        // The subscription is added to the composite, so a response that arrives after onDestroy
        // is not delivered.
        Subscription subscription = getApiWrapper().getProfile().subscribe(new BaseActivity.BaseSubscriber<Profile>() {

            @Override
            public void onNext(Profile profile) {
                super.onNext(profile);
                MoonPrefUtils.setIsEvaluate(profile.profile);
                if (!profile.profile) {// hasn't evaluate yet
                    getRealm().beginTransaction();
                    // Not yet evaluated: the new row gets only the key and flag; EvaluateActivity
                    // fills in cycle and duration later.
                    Profile p = getRealm().createObject(Profile.class, UUID.randomUUID().toString());
                    p.flag = true;
                    getRealm().commitTransaction();
                    EvaluateActivity.start(mActivity);
                } else {// has evaluated
                    getRealm().beginTransaction();
                    Profile p = getRealm().createObject(Profile.class, UUID.randomUUID().toString());
                    p.cycle = profile.cycle;
                    p.duration = profile.duration;
                    p.flag = true;
                    getRealm().commitTransaction();
                    // Cycle and duration go into both Realm and prefs, so both stores agree before
                    // SyncActivity opens.
                    MoonPrefUtils.setCycle(profile.cycle);
                    MoonPrefUtils.setDuration(profile.duration);
                    SyncActivity.start(mActivity);
                }
                // Finishes in both branches, so this screen is never left on the back stack.
                finish();
            }
        });
        getCompositeSubscription().add(subscription);
    }
}
