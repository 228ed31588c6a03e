/*
 * Starts one update request on the first resume an instance sees, sending the installed version
 * code, and tracks the screen in front through resume and pause. If the answer parses to a higher
 * version code with a download link, and a screen is still in front, DialogStrategy asks the user
 * and opens the link. Later resumes only update the tracked screen.
 */
package com.veldatia.library.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veldatia.one.datalayer.OneRepositoryV2;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks once per process, when the first screen comes to the front, whether a newer release than
 * the installed one is out, and offers it on the screen in front at that time.
 */
public class UpdateLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private final UpdateStrategy strategy = new DialogStrategy();
    private boolean checked = false;
    /**
     * The activity currently resumed, or null between a pause and the next resume; the answer is
     * shown on whichever screen this holds when it arrives.
     */
    private Activity resumedActivity;

    public UpdateLifecycleCallback(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        if (checked) {
            return;
        }
        // Set before the request, so this instance never sends a second one, even when the answer
        // is empty or the error handler runs, which does nothing.
        checked = true;
        final int versionCode = versionCode();
        Map<String, String> params = new HashMap<>();
        params.put("version_code", String.valueOf(versionCode));
        OneRepositoryV2.INSTANCE.updateApp(params).subscribe(json -> {
            UpdateInfo info = new Gson().fromJson(json, UpdateInfo.class);
            // Offers the release only if its code is above the installed one, it has a link, and a
            // screen is resumed; otherwise the answer is dropped.
            if (info != null && info.version_code > versionCode && !TextUtils.isEmpty(info.download_url)
                    && resumedActivity != null) {
                strategy.onUpdate(resumedActivity, info);
            }
        }, throwable -> {
        });
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused screen is the tracked one, so a screen whose resume came
        // first stays tracked.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    private int versionCode() {
        try {
            PackageInfo packageInfo = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            // Returns 0 when the package info cannot be read, so any release with a positive code
            // counts as newer.
            return 0;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Asks the user; on yes the download link opens outside the app.
     */
    private static class DialogStrategy implements UpdateStrategy {
        @Override
        public void onUpdate(Context context, @NonNull UpdateInfo info) {
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + (info.version_name == null ? "" : info.version_name))
                    .setMessage(info.description)
                    .setPositiveButton("立即更新", (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.download_url));
                        // Lets the view intent start even when the Context passed in is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        }
    }
}
