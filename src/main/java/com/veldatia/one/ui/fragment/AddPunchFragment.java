/*
 * A dialog for logging one clock-out amount against a challenge, with an optional photo. The user
 * types an amount on a number keyboard, may attach one image through an image selector, and
 * commits. Without a photo, commit sends the clock-out request directly. With a photo, commit
 * uploads it to Qiniu first and sends the returned key and hash along with the amount. mValue and
 * mImagePath are the state read at commit time. mBaseChallenge must be set through newInstance, or
 * the keyboard is never set up and no request is sent.
 */
package com.veldatia.one.ui.fragment;

import com.belnofen.common_library.base.BaseDialogFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.veldatia.utils.Helper;
import com.veldatia.utils.ViewUtils;
import com.booheee.view.keyboard.NumberKeyboard;
import com.booheee.view.keyboard.OnResultListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPunchFragment extends BaseDialogFragment {
    /**
     * Held only in this field, not in arguments or saved state.
     */
    private BaseChallenge mBaseChallenge;
    /**
     * Starts at 0 and is updated only by the keyboard listener. Commit rejects any value of zero
     * or less.
     */
    private int           mValue;
    /**
     * Null means no photo is attached. onActivityResult sets it, and the delete dialog clears it.
     */
    private String mImagePath;
    private static final int    REQUEST_IMAGE = 0;
    @InjectView(R.id.txt_des)
    TextView        txt_des;
    @InjectView(R.id.txt_title)
    TextView        txt_title;
    @InjectView(R.id.iv_delete_camera)
    ImageView       iv_delete_camera;
    @InjectView(R.id.iv_weight)
    CircleImageView iv_weight;
    @InjectView(R.id.number_keyboard)
    NumberKeyboard  number_keyboard;

    public AddPunchFragment() {
    }

    /**
     * The challenge is stored on the field rather than in arguments. A copy recreated through the
     * empty constructor therefore has mBaseChallenge null.
     */
    public static AddPunchFragment newInstance(BaseChallenge c) {
        AddPunchFragment f = new AddPunchFragment();
        f.mBaseChallenge = c;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_punch, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any annotated field is touched below.
        ButterKnife.inject(this, view);
        txt_title.setText("我要打卡");

        if (mBaseChallenge != null) {
            // Starts the keyboard at 0, using the challenge's unit and its min and max bounds.
            number_keyboard.init(0, mBaseChallenge.unit, mBaseChallenge.min, mBaseChallenge.max);

            number_keyboard.setOnResultListener(new OnResultListener() {
                @Override
                public void onValue(String val) {
                    try {
                        // Input that does not parse as an int, such as "2.5", leaves mValue at its
                        // previous value.
                        mValue = Integer.valueOf(val);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @OnClick({R.id.iv_weight, R.id.txt_cancel, R.id.txt_commit, R.id.iv_delete_camera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.txt_commit:
                // If nothing valid was typed, mValue is still 0, so commit only shows a toast and
                // sends nothing.
                if (mValue <= 0) {
                    Helper.showToast("输入不能为零");
                    return;
                }
                if (TextUtils.isEmpty(mImagePath)) {
                    postClockOut(null);
                } else {
                    uploadPhoto();
                }

                break;
            case R.id.iv_delete_camera:
                new AlertDialog.Builder(getActivity()).setMessage("确定要删除图片吗？").setCancelable(false)
                        .setPositiveButton("删除", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restores the camera placeholder and hides the delete icon, which
                                // makes tapping iv_weight open the picker again. The isAdded check
                                // keeps getResources from running on a detached fragment.
                                iv_delete_camera.setVisibility(View.GONE);
                                mImagePath = null;
                                if (isAdded()) {
                                    iv_weight.setImageDrawable(getResources().getDrawable(R.drawable.img_weight_camera));
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;
            case R.id.iv_weight:
                // The delete icon is visible exactly while a photo is attached, so the picker
                // opens only when none is set.
                if (iv_delete_camera.getVisibility() != View.VISIBLE) {
                    showTakePhotoDialog();
                }
                break;

            default:
                break;
        }
    }

    private void showTakePhotoDialog() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 0);
        // Launched from the activity, so the result reaches the activity first. This fragment's
        // onActivityResult sees it only if the activity passes it on.
        getActivity().startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data is handled without checking request or result codes. Only the first
        // returned path is used, matching the select count of 1.
        if (data != null) {
            List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (path != null && path.size() > 0) {
                mImagePath = path.get(0);
                ViewUtils.initImageView(getActivity(), Uri.fromFile(new File(mImagePath)), iv_weight);
                iv_delete_camera.setVisibility(View.VISIBLE);
                txt_des.setVisibility(View.GONE);
            }
        }
    }

    public void uploadPhoto() {
        showLoading();
        // Uploads the single file at mImagePath under the messenger prefix. The loading indicator
        // is cleared in onFinish whatever the outcome.
        QiniuUploader.upload(QiniuConfig.Prefix.messenger, new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> infos) {
                // One file was uploaded, so only the first result is read. It becomes a
                // one-element photos array holding type, key and hash.
                QiniuModel info = infos.get(0);
                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject obj = new JSONObject();
                    obj.put("_type", "Photo::Qiniu");
                    obj.put("qiniu_key", info.key);
                    obj.put("qiniu_hash", info.hash);
                    jsonArray.put(obj);
                    postClockOut(jsonArray);
                } catch (JSONException e) {
                    // On a JSON error no clock-out request is sent, and the user gets no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                Helper.showToast(s);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, mImagePath);
    }


    private void postClockOut(JSONArray jsonArray) {
        // Returns silently, without a toast, if the challenge is missing or has a negative id.
        if (mValue < 0 || mBaseChallenge == null || mBaseChallenge.id < 0) {
            return;
        }
        ChallengeApi.createClockOut(mBaseChallenge.id, getClockOutRecordParams(mValue, jsonArray), getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Closes the dialog first, then notifies changeListener if one is set.
                dismissAllowingStateLoss();
                if (changeListener != null) {
                    changeListener.onFinish();
                }
            }
        });
    }


    /**
     * Wraps the fields under "clock_out", and leaves out "photos" when no array is passed. For
     * example, value 3 with no photo gives {"clock_out":{"amount":3}}.
     */
    private JsonParams getClockOutRecordParams(int value, JSONArray jsonArray) {
        JsonParams params = new JsonParams();
        JsonParams clock_out = new JsonParams();
        clock_out.put("amount", value);
        if (jsonArray != null) {
            clock_out.put("photos", jsonArray);
        }
        params.put("clock_out", clock_out);

        return params;
    }

}
