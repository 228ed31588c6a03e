/*
 * Shows the result screen after a first-time club selection: a randomly picked image and, when the
 * friend count from the intent is above zero, a message containing that count. On API 19 and above
 * the status bar is made translucent. onClick opens MainActivity and closes this screen.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import java.util.Random;

public class SelectClubSuccessActivity extends FragmentActivity implements View.OnClickListener {

    private static final String KEY_FRIENDS = "key_friends";
    private TextView tvAlert;
    private int mFriends;
    private ImageView ivContent;

    private int GIRL_IMG[] = {
            R.drawable.img_girl1,
            R.drawable.img_girl2,
            R.drawable.img_girl3,
            R.drawable.img_girl4,
            R.drawable.img_girl5,
            R.drawable.img_girl6
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is OR-ed into the existing window flags, so flags already set are kept.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_club_success);

        ivContent = (ImageView) findViewById(R.id.iv_content);
        ivContent.setImageResource(getImageRes());

        tvAlert = (TextView) findViewById(R.id.tv_alert);
        // A missing extra reads as 0, and zero or a negative count hides the message instead of
        // showing it.
        mFriends = getIntent().getIntExtra(KEY_FRIENDS, 0);
        if (mFriends > 0) {
            tvAlert.setText(String.format(getString(R.string.select_club_success_alert), mFriends));
        } else {
            tvAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Each call makes a new Random and picks an index from 0 to GIRL_IMG.length - 1, which is 0 to
     * 5 for the six drawables here.
     */
    private int getImageRes(){
        Random random = new Random();
        int i = random.nextInt(GIRL_IMG.length);
        return GIRL_IMG[i];
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * A null context does nothing. The caller is not finished here; SelectClubActivity finishes
     * itself right after calling this.
     */
    public static void comeOnBaby(Activity context, int friends) {
        if (context != null) {
            Intent intent = new Intent(context, SelectClubSuccessActivity.class);
            intent.putExtra(KEY_FRIENDS, friends);
            context.startActivity(intent);
        }
    }
}
