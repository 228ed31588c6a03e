/*
 * Shows the consultant's avatar, name and introduction fetched from the server, then sends the
 * user on to a question flow in OneKeyBrowserActivity. onCreate injects the views before starting
 * the request, so the views exist when the reply fills them. The start button's onClick opens the
 * question page and closes this screen.
 */
package com.veldatia.one.onekey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.client.BingoClient;
import com.veldatia.one.onekey.model.Consultor;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.utils.Helper;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class UserEvaluateActivity extends BaseActivity {


    @InjectView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_introduce)
    TextView tvIntroduce;

    private Consultor consultor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok_user_evaluate);
        ButterKnife.inject(this);
        requestConsultorsInfo();
    }

    private void requestConsultorsInfo() {
        showLoading();
        BingoClient.get("/api/v1/consultors", new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    // A parse failure is printed and swallowed, leaving consultor at its earlier
                    // value. That value is null on the first reply, so the views below keep their
                    // layout text.
                    try {
                        consultor = new Gson().fromJson(object.toString(), Consultor.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(consultor != null) {
                        tvName.setText(consultor.name);
                        ImageLoader.getInstance().displayImage(consultor.photo, ivAvatar, ImageLoaderOptions.global(R.drawable.default_avatar));
                        tvIntroduce.setText(consultor.consultor_info);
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

    @OnClick(R.id.bt_start)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_start:
                // The question page path is made absolute with BingoClient before it is handed
                // over. finish then drops this screen, so going back from the question flow does
                // not return here.
                OneKeyBrowserActivity.comeOnBaby(this, getString(R.string.title_question),
                        BingoClient.getAbsoluteUrl("/api/v1/questions/init.html"));
                finish();
                break;
        }
    }

    /**
     * Does nothing for a null context. No extras are passed, because the screen loads its own
     * data.
     */
    public static void comeOnBaby(Context context) {
        if(context != null) {
            Intent intent = new Intent(context, UserEvaluateActivity.class);
            context.startActivity(intent);
        }
    }
}
