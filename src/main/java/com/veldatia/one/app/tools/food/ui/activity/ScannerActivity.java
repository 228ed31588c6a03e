/*
 * Lets a caller start the camera for a result, then returns the first non-empty barcode text it
 * reads. onCreate binds the views, sets the camera to scan codes with sound off, and registers the
 * activity for the camera's results. handleResult returns RESULT_OK with the text under CODE_DATA
 * and closes the screen. The back button closes it with no result set, so the caller gets
 * RESULT_CANCELED.
 */
package com.veldatia.one.app.tools.food.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.camera.CameraLogger;
import com.veldatia.one.app.tools.dietsport.camera.CameraView;
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio;

/**
 * Reads one barcode with the camera and hands it back to the caller under "CODE_DATA".
 */
public class ScannerActivity extends BaseActivity implements CameraView.ResultHandler {

    public static final String CODE_DATA = "CODE_DATA";

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.camera)
    CameraView camera;

    /**
     * This is set before finish, so decodes that still arrive while the screen closes are dropped.
     */
    private boolean hasResult;

    public static void startScannerForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScannerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_scanner);
        // This must run before the camera calls below, because the bound fields are null until
        // here.
        ButterKnife.bind(this);
        hideAppBar();
        CameraLogger.setLogLevel(0);
        camera.setScanCode(true);
        camera.setLifecycleOwner(this);
        camera.setResultHandler(this);
        camera.setAudio(Audio.OFF);
    }

    @Override
    public void handleResult(Result rawResult) {
        // Only the first code read is answered; the screen closes with it.
        if (hasResult || rawResult == null || TextUtils.isEmpty(rawResult.getText())) {
            return;
        }
        hasResult = true;
        Intent data = new Intent();
        data.putExtra(CODE_DATA, rawResult.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.tv_back)
    public void onClick(View view) {
        finish();
    }
}
