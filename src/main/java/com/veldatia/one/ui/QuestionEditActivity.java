/*
 * Screen where the user writes a question, picks its category, attaches up to three pictures and
 * sends the result as a message. Launch extras give the category and, optionally, a local
 * screenshot path, a remote original photo URL and a tip text. The screenshot and original
 * pre-fill the picture grid and lower maxSize, the number of pictures the picker may still add. On
 * commit, uploadImage uploads only the local pictures, and submitQuestion adds a key for the
 * remote original, builds the photo JSON and posts the message. The progress HUD shown in
 * uploadImage is hidden either by the upload error handler or by the request's onFinish.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.http.BlackTech;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.RequestManager;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TimeUtils;
import com.veldatia.core.util.file.FileUtils;
import com.veldatia.core.util.photopicker.PhotoPickerProxy;
import com.veldatia.core.util.progresshud.ProgressHUD;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.http.api.MessengerApi;
import com.veldatia.one.ui.adapter.binder.ItemSelectImgViewBinder;
import com.veldatia.one.ui.fragment.ChooseQuestionTypeFragment;
import com.belnofen.common_library.model.other.CategoryModel;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/question/edit")
public class QuestionEditActivity extends AppCompatActivity {

    /**
     * Intent extra keys for the category label and the category key sent with the message.
     */
    public static final String PARAMS_TYPE = "question_type";
    public static final String PARAMS_TYPE_KEY = "question_type_key";
    /**
     * Column count of the picture grid and of the photo picker; updateSelectImagesView also
     * ignores any list longer than this.
     */
    public static final int GRID_COLUMNS_NUM = 3;
    /**
     * Total picture slots, counting any pre-filled screenshot and original photo.
     */
    public static final int SELECT_IMG_NUM_LIMIT = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.edit_question)
    AppCompatEditText editQuestion;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private String mType;
    private String mTypeKey;
    /**
     * Slots left for the picker: the limit minus the pre-filled pictures still in the grid, e.g. 3
     * - 2 = 1 when both the screenshot and the original are shown.
     */
    private int maxSize = SELECT_IMG_NUM_LIMIT;

    /**
     * Backing list of the grid adapter: picture paths or URLs, plus the placeholder string
     * item_add_image_holder as the add button while there are fewer than three pictures.
     */
    private Items mSelectPictures = new Items();
    /**
     * Pre-filled screenshot and original entries taken from the launch extras.
     */
    private Items mAnalyzeFoodPictures = new Items();
    private MultiTypeAdapter mImageAdapter = new MultiTypeAdapter();
    /**
     * Set in uploadImage when the remote original is still attached, so that submitQuestion
     * appends its key.
     */
    private boolean hasOriginalUrl = false;

    /**
     * Opens the editor with a category only and no pre-filled pictures.
     */
    public static void start(Context context, String type, String typeKey) {
        Intent starter = new Intent(context, QuestionEditActivity.class);
        starter.putExtra(QuestionEditActivity.PARAMS_TYPE, type);
        starter.putExtra(QuestionEditActivity.PARAMS_TYPE_KEY, typeKey);
        context.startActivity(starter);
    }

    private String mScreenPath;
    private String mOriginalUrl;
    private String mHeatTips;

    /**
     * Variant that also passes the screenshot path, original URL and tip text, which
     * initFoodPicture reads.
     */
    public static void start(Context context, String type, String typeKey, String screenPath, String originalUrl, String heatTips) {
        Intent starter = new Intent(context, QuestionEditActivity.class);
        starter.putExtra(QuestionEditActivity.PARAMS_TYPE, type);
        starter.putExtra(QuestionEditActivity.PARAMS_TYPE_KEY, typeKey);
        starter.putExtra("screenPath", screenPath);
        starter.putExtra("originalUrl", originalUrl);
        starter.putExtra("heatTips", heatTips);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_edit);
        this.mType = getIntent().getStringExtra(PARAMS_TYPE);
        this.mTypeKey = getIntent().getStringExtra(PARAMS_TYPE_KEY);
        // Binding must come before initView, because initView uses the bound views.
        ButterKnife.bind(this);
        initView();
        // Runs after initView, so the adapter is already registered and attached when pictures are
        // added.
        initFoodPicture();
    }

    private void initFoodPicture() {
        mScreenPath = getIntent().getStringExtra("screenPath");
        mOriginalUrl = getIntent().getStringExtra("originalUrl");
        mHeatTips = getIntent().getStringExtra("heatTips");

        List<String> pictures = new ArrayList<>();

        if (!TextUtils.isEmpty(mScreenPath)) {
            // Each pre-filled picture takes one slot away from the picker.
            maxSize -= 1;
            pictures.add(mScreenPath);
            mAnalyzeFoodPictures.add(mScreenPath);
        }

        if (!TextUtils.isEmpty(mOriginalUrl)) {
            maxSize -= 1;
            pictures.add(mOriginalUrl);
            mAnalyzeFoodPictures.add(mOriginalUrl);
        }

        // With no pre-filled picture the grid shows only the add placeholder. Otherwise
        // updateSelectImagesView adds the placeholder itself when there is room.
        if (ListUtil.isEmpty(pictures)) {
            mSelectPictures.add("item_add_image_holder");
            mImageAdapter.notifyDataSetChanged();
        } else {
            // updateSelectImagesView recomputes maxSize here, e.g. a screenshot alone leaves 2.
            updateSelectImagesView(pictures);
        }
    }

    private void initView() {
        toolbar.setTitle(getTitle());
        tvType.setText(mType);
        toolbar.setNavigationIcon(R.drawable.mq_ic_back);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mImageAdapter.setItems(mSelectPictures);
        // The first callback receives a picture string. If it matches the original or the
        // screenshot, one picker slot is given back.
        mImageAdapter.register(String.class, new ItemSelectImgViewBinder(this, originalUrl -> {
            if (!TextUtils.isEmpty(mOriginalUrl) && originalUrl.equalsIgnoreCase(mOriginalUrl)) {
                maxSize += 1;
            }
            if (!TextUtils.isEmpty(mScreenPath) && originalUrl.equalsIgnoreCase(mScreenPath)) {
                maxSize += 1;
            }
        }, () -> {
            // The second callback opens the photo picker preselected with the current pictures,
            // without the placeholder, and limited to maxSize slots.
            ArrayList<String> selectedPictures = new ArrayList<>();
            for (Object selectPicture : mSelectPictures) {
                selectedPictures.add((String) selectPicture);
            }

            selectedPictures.remove("item_add_image_holder");

            PhotoPickerProxy.INSTANCE.show(QuestionEditActivity.this, GRID_COLUMNS_NUM, selectedPictures, maxSize, true, true)
                    .subscribe(new Consumer<List<String>>() {
                        @Override
                        public void accept(List<String> pictures) throws Exception {
                            // The picker result replaces the grid contents.
                            updateSelectImagesView(pictures);
                        }
                    });

            return null;
        }));
        mRecyclerView.setAdapter(mImageAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_COLUMNS_NUM);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Copies the grid without the placeholder, records whether the remote original is still
     * attached, and uploads only the remaining local files. If nothing is left to upload, it
     * submits directly with no upload results.
     */
    private void uploadImage() {
        List<Object> uploadPictures = new ArrayList<>(mSelectPictures);
        uploadPictures.remove("item_add_image_holder");
        ProgressHUD.showLoading(this);

        if (!TextUtils.isEmpty(mOriginalUrl) && uploadPictures.contains(mOriginalUrl)) {
            hasOriginalUrl = true;
        }
        // The original is already stored remotely, so it is never uploaded. Removing a value that
        // is not in the list leaves the list unchanged.
        uploadPictures.remove(mOriginalUrl);

        if (uploadPictures.size() == 0) {
            submitQuestion(null);
        } else {
            QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.messenger, new UploadHandler() {
                @Override
                public void onSuccess(List<QiniuModel> data) {
                    // Upload results carry the key and hash of each uploaded file.
                    submitQuestion(data);
                }

                @Override
                public void onError(String message) {
                    // On failure the message is shown and the HUD is hidden, and nothing is
                    // submitted.
                    BHToastUtil.show(message);
                    ProgressHUD.dismiss();
                }

                @Override
                public void onFinish() {

                }
            }, (List) uploadPictures);
        }
    }

    /**
     * Adds a key-only model for the remote original to the upload results, with its hash left
     * unset. It turns the list into a JSON array of photo_key and photo_hash objects and sends it
     * with the text and the category key.
     */
    private void submitQuestion(List<QiniuModel> data) {
        if (hasOriginalUrl) {
            if (!TextUtils.isEmpty(mOriginalUrl)) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                // The original photo is already stored remotely; reuse its key instead of uploading it again
                QiniuModel model = new QiniuModel();
                // The key is the part of the URL after the storage host prefix. If the split does
                // not give exactly two parts, the model is still added, but with no key.
                String[] split = BlackTech.isApiProduction() ? mOriginalUrl.split("photos.example/") : mOriginalUrl.split("photos.example/");
                if (split.length == 2) {
                    model.key = split[1];
                }
                data.add(model);
            }
        }

        // Stays null when there are no pictures, so the request carries no picture data.
        JSONArray picture_data = null;

        if (!DataUtils.isEmpty(data)) {
            picture_data = new JSONArray();
            try {
                JSONObject object;
                for (QiniuModel params : data) {
                    object = new JSONObject();
                    object.put("photo_key", params.key);
                    object.put("photo_hash", params.hash);
                    picture_data.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error stops the method before anything is sent.
                return;
            }
        }

        // A non-empty tip is appended in parentheses, e.g. the text "too salty" with the tip "300
        // kcal" becomes "too salty(300 kcal)".
        MessengerApi.v2SendMessage(this, TextUtils.isEmpty(mHeatTips) ? editQuestion.getText().toString() : editQuestion.getText().toString() + "(" + mHeatTips + ")", mTypeKey,
                picture_data, new JsonCallback(this) {
                    @Override
                    public void ok(String content) {
                        BHToastUtil.show("提交成功");
                        // The feedback dialog appears at most once a day: the time since the last
                        // alert, measured in units of 86,400,000 ms, must be at least 1. Otherwise
                        // the screen just closes.
                        if (TimeUtils.getTimeSpanByNow(OnePreference.getApnAlertLastTime(), 1000 * 60 * 60 * 24) >= 1 && !QuestionEditActivity.this.isFinishing()) {
                            showTipDialog();
                        } else {
                            QuestionEditActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs whether the request succeeds or fails, so the HUD shown in
                        // uploadImage is hidden.
                        ProgressHUD.dismiss();
                    }
                });
    }

    /**
     * Only the text is required; pictures are optional.
     */
    private boolean checkSubmitDataValid() {
        if (TextUtils.isEmpty(editQuestion.getText())) {
            BHToastUtil.show(getString(R.string.apn_no_content));
            return false;
        }
        return true;
    }

    /**
     * Replaces the grid contents with the given list. A null list, an empty list or a list longer
     * than three is ignored.
     */
    final void updateSelectImagesView(List<String> pictures) {
        if (pictures == null || pictures.size() > GRID_COLUMNS_NUM) {
            return;
        }
        if (pictures.size() > 0) {
            mSelectPictures.clear();
            if (!ListUtil.isEmpty(mAnalyzeFoodPictures)) {
                mSelectPictures.retainAll(mAnalyzeFoodPictures);
            }
            mSelectPictures.addAll(pictures);
            // When a pre-filled picture exists, maxSize is recomputed from scratch from the
            // pictures kept, e.g. both kept gives 1, the screenshot alone gives 2, neither gives
            // 3.
            if (!TextUtils.isEmpty(mOriginalUrl) || !TextUtils.isEmpty(mScreenPath)) {
                maxSize = SELECT_IMG_NUM_LIMIT;
                if (!TextUtils.isEmpty(mOriginalUrl) && mSelectPictures.contains(mOriginalUrl)) {
                    maxSize -= 1;
                }
                if (!TextUtils.isEmpty(mScreenPath) && mSelectPictures.contains(mScreenPath)) {
                    maxSize -= 1;
                }
            }
            // The placeholder is added only while there are fewer than three pictures, so it never
            // takes a fourth cell.
            if (mSelectPictures.size() < SELECT_IMG_NUM_LIMIT) {
                mSelectPictures.add("item_add_image_holder");
            }
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(mScreenPath)) {
            // The screenshot is a local file passed in at launch; it is deleted when the screen is
            // destroyed.
            FileUtils.delFile(mScreenPath);
        }
        // Cancels pending requests tied to this activity, so their callbacks do not reach a
        // destroyed screen.
        RequestManager.cancelAll(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down, the keyboard is hidden if the touch falls outside the focused text
        // field. The event is then dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, event)) {
                KeyBoardUtils.hideSoftInput(view);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the touch point with the field's bounds in window coordinates. The edges are
     * excluded, so a touch on the border counts as outside. Returns false when the focused view is
     * null or not an EditText.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @OnClick({R.id.tv_type, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                // The chosen category updates both the label and the key that submitQuestion
                // sends.
                ChooseQuestionTypeFragment.showDialog(this, getSupportFragmentManager(), new ChooseQuestionTypeFragment.OnSelectListener() {
                    @Override
                    public void onSelected(CategoryModel model) {
                        mType = model.content;
                        mTypeKey = model.key;
                        tvType.setText(model.content);
                    }
                });
                break;
            case R.id.tv_commit:
                // Commit goes ahead only when the question text is not empty.
                if (!checkSubmitDataValid()) return;
                uploadImage();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a non-cancelable dialog; dismissing it through its button closes the screen. The alert
     * time is saved right away, so the once-a-day check in submitQuestion counts from now.
     */
    private void showTipDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.apn_feedback_alert_content)
                .setPositiveButton(R.string.apn_feedback_alert_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        QuestionEditActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .show();
        OnePreference.setApnAlertLastTime(System.currentTimeMillis());
    }
}
