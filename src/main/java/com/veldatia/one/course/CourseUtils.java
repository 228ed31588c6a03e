/*
 * Shows a two-choice dialog for playing a course video. One option opens the video in the app's
 * full-screen player; the other hands the video URL to an external app through an ACTION_VIEW
 * intent. Either choice closes the dialog.
 */
package com.veldatia.one.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.player.FullScreenVideoActivity;
import com.umeng.analytics.MobclickAgent;

public class CourseUtils {

    public static void playCourse(final Context ctx, final Course course) {
        // A null course returns before any analytics event or dialog is created.
        if (course == null || course == null) {
            return;
        }

        MobclickAgent.onEvent(ctx, "bingo_playSportCourseVideo");

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // The option labels come from a reused layout whose two text views are relabeled below;
        // setView makes the dialog host it.
        View content = LayoutInflater.from(ctx).inflate(R.layout.item_bet_share, null);
        TextView tv_timeline = (TextView) content.findViewById(R.id.tv_timeline);
        TextView tv_third = (TextView) content.findViewById(R.id.tv_third);

        tv_timeline.setText(R.string.play_with_boohee);
        tv_third.setText(R.string.play_with_third);

        builder.setView(content);
        // The dialog is built before the listeners so each click handler can capture it and
        // dismiss it after acting.
        final AlertDialog dialog = builder.create();
        tv_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenVideoActivity.startActivity(ctx, course.video_url);
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.tv_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the video to an external player
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(course.video_url);
                    // setDataAndType sets the URI and the video/mp4 MIME type together, so only
                    // apps that accept that type can handle it; setData alone would clear the
                    // type.
                    String type = "video/mp4";

                    intent.setDataAndType(uri, type);
                    ctx.startActivity(intent);
                } catch (Exception e) {
                    // Any failure to parse or start, such as no app handling the intent, is only
                    // logged, and finally still closes the dialog.
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

}
