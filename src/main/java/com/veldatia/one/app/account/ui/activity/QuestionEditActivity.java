/*
 * Lets the user write a feedback question, pick its category and attach up to three pictures, then
 * sends it through MessageRepository. Launch extras can preload a local screenshot path and an
 * already hosted picture URL, and both count against the three-slot limit tracked in maxSize. The
 * image grid is backed by mSelectPictures, which holds path strings plus a placeholder entry that
 * renders the add button. Committing runs checkSubmitDataValid, then uploadImage, which uploads
 * only local files to Qiniu and hands the results to submitQuestion; submitQuestion adds the
 * hosted picture by key and posts the feedback.
 */
package com.veldatia.one.app.account.ui.activity;

import android.content.Context;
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
import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.BlackTech;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TimeUtils;
import com.veldatia.core.util.file.FileUtils;
import com.veldatia.core.util.photopicker.PhotoPickerProxy;
import com.veldatia.core.util.progresshud.ProgressHUD;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.MessageRepository;
import com.veldatia.one.model.FeedbackBody;
import com.veldatia.one.model.PhotoBody;
import com.veldatia.one.model.SendMessageBody;
import com.veldatia.one.ui.adapter.binder.ItemSelectImgViewBinder;
import com.veldatia.one.ui.fragment.ChooseQuestionTypeFragment;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Reachable through ARouter under this path; the intent extras written by the start methods are
 * read in onCreate and initFoodPicture.
 */
@Route(path = "/question/edit")
public class QuestionEditActivity extends AppCompatActivity {

    /**
     * Column count shared by the grid layout manager and the photo picker.
     */
    public static final int GRID_COLUMNS_NUM = 3;

    /**
     * Upper bound on pictures in the grid, preloaded ones included; updateSelectImagesView ignores
     * longer selections and adds the placeholder only while below it.
     */
    public static final int SELECT_IMG_NUM_LIMIT = 3;

    /**
     * mType is the text shown in tvType, while mTypeKey is what submitQuestion sends as the
     * category.
     */
    public static final String PARAMS_TYPE = "question_type";

    public static final String PARAMS_TYPE_KEY = "question_type_key";

    @BindView(R.id.tv_commit)
    TextView tvCommit;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.edit_question)
    AppCompatEditText editQuestion;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private String mType;

    private String mTypeKey;

    /**
     * Local file path of a preloaded screenshot, deleted in onDestroy.
     */
    private String mScreenPath;

    /**
     * Remote URL of a preloaded picture; it is never uploaded again, only referenced by key in
     * submitQuestion.
     */
    private String mOriginalUrl;

    /**
     * Extra text appended in parentheses to the question content when non-empty.
     */
    private String mHeatTips;

    /**
     * Limit passed to the photo picker, lowered by one for each preloaded picture kept in the
     * grid; for example, with both screenshot and original present it is 1.
     */
    private int maxSize = SELECT_IMG_NUM_LIMIT;

    /**
     * Grid contents: picture path strings plus the placeholder string item_add_image_holder, which
     * every consumer of the list strips before using the paths.
     */
    private Items mSelectPictures = new Items();

    private Items mAnalyzeFoodPictures = new Items();

    private MultiTypeAdapter mImageAdapter = new MultiTypeAdapter();

    /**
     * Set by uploadImage when the hosted original is still selected, telling submitQuestion to add
     * it to the photos.
     */
    private boolean hasOriginalUrl = false;

    public static void start(Context context, String type, String typeKey) {
        Intent in = new Intent(context, QuestionEditActivity.class);
        in.putExtra(PARAMS_TYPE, type);
        in.putExtra(PARAMS_TYPE_KEY, typeKey);
        context.startActivity(in);
    }

    /**
     * Variant that also preloads a screenshot path, a hosted picture URL and tip text; any of them
     * left null or empty is skipped.
     */
    public static void start(Context context, String type, String typeKey,
                             String screenPath, String originalUrl, String heatTips) {
        Intent in = new Intent(context, QuestionEditActivity.class);
        in.putExtra(PARAMS_TYPE, type);
        in.putExtra(PARAMS_TYPE_KEY, typeKey);
        in.putExtra("screenPath", screenPath);
        in.putExtra("originalUrl", originalUrl);
        in.putExtra("heatTips", heatTips);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_edit);
        // Extras are read before initView, which shows mType in the type label.
        mType = getIntent().getStringExtra(PARAMS_TYPE);
        mTypeKey = getIntent().getStringExtra(PARAMS_TYPE_KEY);
        // Binding must come before initView, which uses the toolbar, label and RecyclerView
        // fields.
        ButterKnife.bind(this);
        initView();
        // Runs after initView so the adapter already holds mSelectPictures as its items when the
        // list is filled.
        initFoodPicture();
    }

    /**
     * With no preloaded pictures the grid shows only the add placeholder; otherwise
     * updateSelectImagesView builds it. Example: a screenshot alone gives maxSize 2 and the grid
     * [screenshot, placeholder].
     */
    private void initFoodPicture() {
        mScreenPath = getIntent().getStringExtra("screenPath");
        mOriginalUrl = getIntent().getStringExtra("originalUrl");
        mHeatTips = getIntent().getStringExtra("heatTips");
        List<String> defaultPaths = new ArrayList<>();
        if (!TextUtils.isEmpty(mScreenPath)) {
            maxSize = maxSize - 1;
            defaultPaths.add(mScreenPath);
            mAnalyzeFoodPictures.add(mScreenPath);
        }
        if (!TextUtils.isEmpty(mOriginalUrl)) {
            maxSize = maxSize - 1;
            defaultPaths.add(mOriginalUrl);
            mAnalyzeFoodPictures.add(mOriginalUrl);
        }
        if (ListUtil.isEmpty(defaultPaths)) {
            mSelectPictures.add("item_add_image_holder");
            mImageAdapter.notifyDataSetChanged();
        } else {
            updateSelectImagesView(defaultPaths);
        }

    }

    /**
     * The image binder gets two callbacks: one for a removed path, which gives back a picker slot
     * when that path is a preloaded picture, and one for the add placeholder, which opens the
     * picker with the current paths.
     */
    private void initView() {
        toolbar.setTitle(getTitle());
        tvType.setText(mType);
        toolbar.setNavigationIcon(R.drawable.mq_ic_back);
        toolbar.setNavigationOnClickListener(v -> {

            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mImageAdapter.setItems(mSelectPictures);
        // Removal callback: each preloaded picture that is removed frees one picker slot again.
        mImageAdapter.register(String.class, new ItemSelectImgViewBinder(this, path -> {
            if (!TextUtils.isEmpty(mOriginalUrl) && path
                    .equalsIgnoreCase(mOriginalUrl)) {
                maxSize++;
            }
            if (!TextUtils.isEmpty(mScreenPath) && path
                    .equalsIgnoreCase(mScreenPath)) {
                maxSize++;
            }
        }, () -> {
            ArrayList<String> photoList = new ArrayList<>();
            for (Object picPath : mSelectPictures) {
                photoList.add((String) picPath);
            }
            // The placeholder is dropped so it is not handed to the picker as a chosen photo.
            photoList.remove("item_add_image_holder");
            // The picker's result replaces the grid through updateSelectImagesView.
            PhotoPickerProxy.INSTANCE.show(this, GRID_COLUMNS_NUM, photoList,
                    maxSize, true, true)
                    .subscribe(this::updateSelectImagesView);
            return null;
        }));
        mRecyclerView.setAdapter(mImageAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(QuestionEditActivity.this, GRID_COLUMNS_NUM);
        mRecyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Copies the grid without the placeholder, records whether the hosted original is still
     * selected, and removes it so that only local files are uploaded. With nothing left it submits
     * directly with null; otherwise the Qiniu results feed submitQuestion. The loading HUD shown
     * here is dismissed on upload error.
     */
    private void uploadImage() {
        List<Object> uploadPictures = new ArrayList<>(mSelectPictures);
        uploadPictures.remove("item_add_image_holder");
        ProgressHUD.showLoading(this);
        if (!TextUtils.isEmpty(mOriginalUrl) && uploadPictures
                .contains(mOriginalUrl)) {
            hasOriginalUrl = true;
        }
        // A null or absent URL removes nothing; only the first matching entry is dropped.
        uploadPictures.remove(mOriginalUrl);
        if (uploadPictures.size() == 0) {
            submitQuestion(null);
            return;
        }
        // onSuccess continues to submitQuestion with the uploaded keys and hashes, and onError
        // shows the message and closes the HUD.
        QiniuUploader.upload(
                MyApplication.getContext(),
                QiniuConfig.Prefix.messenger,
                new UploadHandler() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(List<QiniuModel> res) {
                        submitQuestion(res);
                    }

                    @Override
                    public void onError(String msg) {
                        BHToastUtil.show(msg);
                        ProgressHUD.dismiss();
                    }
                }, (List) uploadPictures);
    }


    /**
     * resList is null when nothing was uploaded. The hosted original becomes one more entry, the
     * tips are appended to the text, and device and account fields are filled before sending.
     */
    private void submitQuestion(List<QiniuModel> resList) {
        List<PhotoBody> photos = new ArrayList<>();
        if (hasOriginalUrl && !TextUtils.isEmpty(mOriginalUrl)) {
            if (resList == null) {
                resList = new ArrayList<>();
            }
            QiniuModel qiniuModel = new QiniuModel();
            // the already uploaded original picture is referenced by its key after the host
            String originalUrList[];
            if (BlackTech.isApiProduction()) {
                originalUrList = mOriginalUrl.split("boohee.cn/");
            } else {
                originalUrList = mOriginalUrl.split("boohee.cn/");
            }
            // Only a URL with exactly one occurrence of the marker splits into two parts; in any
            // other case the model is still added, with a null key.
            if (originalUrList.length == 2) {
                qiniuModel.key = originalUrList[1];
            }
            resList.add(qiniuModel);
        }
        // Each upload result becomes one PhotoBody carrying its key and hash.
        if (!DataUtils.isEmpty(resList)) {
            for (QiniuModel res : resList) {
                PhotoBody body = new PhotoBody();
                body.photo_key = res.key;
                body.photo_hash = res.hash;
                photos.add(body);
            }
        }

        String feedbackContent;
        // Example: text "too salty" with tips "X" is sent as "too salty(X)".
        if (!TextUtils.isEmpty(mHeatTips)) {
            feedbackContent = editQuestion.getText().toString() + "(" + mHeatTips + ")";
        } else {
            feedbackContent = editQuestion.getText().toString();
        }
        SendMessageBody messageBody = new SendMessageBody();
        FeedbackBody feedbackBody = new FeedbackBody();
        feedbackBody.content = feedbackContent;
        feedbackBody.category = mTypeKey;
        // Photos are attached only when there is at least one, otherwise the field keeps its
        // default.
        if (!ListUtil.isEmpty(photos)) {
            feedbackBody.photos = photos;
        }
        messageBody.feedback = feedbackBody;
        messageBody.token = BaseUserRepository.getToken();
        messageBody.user_key = BaseUserRepository.getUserKey();
        messageBody.app_version = AppUtils.getVersionName();
        messageBody.app_device = "Android";
        messageBody.os_version = AppUtils.getOsVersion();
        messageBody.phone_model = AppUtils.getPhoneModel();
        messageBody.channel = AppUtils.getChannel(AppBuild.getApplication());
        // The send is registered with this activity as owner through addToOwner, and failures go
        // to HttpErrorConsumer.
        RxJavaExtKt.addToOwner(MessageRepository.INSTANCE.v2SendMessage(messageBody)
                .subscribe(() -> {
                    BHToastUtil.show("提交成功");
                    // The tip dialog appears only if TimeUtils reports at least one 86400000 ms
                    // unit since the last alert and the activity is not finishing; the dialog
                    // finishes the screen on dismiss, otherwise it finishes at once.
                    if (TimeUtils.getTimeSpanByNow(OnePreference.getApnAlertLastTime(),
                            86400000) >= 1 && !this.isFinishing()) {
                        showTipDialog();
                        ProgressHUD.dismiss();
                    } else {
                        this.finish();
                    }
                }, new HttpErrorConsumer()), this);
    }

    /**
     * Rejects an empty question with a toast; pictures are optional.
     */
    private boolean checkSubmitDataValid() {
        if (TextUtils.isEmpty(editQuestion.getText())) {
            BHToastUtil.show(getString(R.string.apn_no_content));
            return false;
        }
        return true;
    }

    /**
     * Replaces the grid with a picker result. Null or more than three entries are ignored, and an
     * empty list leaves the grid unchanged. With preloaded pictures, maxSize is recomputed from
     * which of them the new list still contains. Example: result [screenshot, a.jpg] with a
     * screenshot preloaded gives maxSize 2 and grid [screenshot, a.jpg, placeholder].
     */
    final void updateSelectImagesView(List<String> selectedPictures) {
        if (selectedPictures == null || selectedPictures.size() > SELECT_IMG_NUM_LIMIT) {
            return;
        }
        if (selectedPictures.size() > 0) {
            mSelectPictures.clear();
            if (!ListUtil.isEmpty(mAnalyzeFoodPictures)) {
                mSelectPictures.retainAll(mAnalyzeFoodPictures);
            }
            mSelectPictures.addAll(selectedPictures);
            if (!TextUtils.isEmpty(mOriginalUrl) || !TextUtils
                    .isEmpty(mScreenPath)) {
                maxSize = SELECT_IMG_NUM_LIMIT;
                if (!TextUtils.isEmpty(mOriginalUrl) && mSelectPictures
                        .contains(mOriginalUrl)) {
                    maxSize = maxSize - 1;
                }
                if (!TextUtils.isEmpty(mScreenPath) && mSelectPictures
                        .contains(mScreenPath)) {
                    maxSize = maxSize - 1;
                }
            }
            // The add placeholder is shown only while a slot is free, so a full grid of three has
            // none.
            if (mSelectPictures.size() < SELECT_IMG_NUM_LIMIT) {
                mSelectPictures.add("item_add_image_holder");
            }
            mImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The screenshot file handed to this screen is deleted on destroy, whether or not it was sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(mScreenPath)) {
            FileUtils.delFile(mScreenPath);
        }
    }

    /**
     * On each touch down outside the focused EditText the soft keyboard is hidden; the event is
     * then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                KeyBoardUtils.hideSoftInput(view);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window bounds,
     * edges counting as outside; any other view, null included, gives false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Commit validates the text, then starts the upload; the type label opens the category dialog,
     * whose choice updates both the shown text and the key that is sent.
     */
    @OnClick({R.id.tv_commit, R.id.tv_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                if (!checkSubmitDataValid()) {
                    return;
                }
                uploadImage();
                break;
            case R.id.tv_type:
                ChooseQuestionTypeFragment.showDialog(this,
                        getSupportFragmentManager(), categoryModel -> {
                            mType = categoryModel.content;
                            mTypeKey = categoryModel.key;
                            tvType.setText(categoryModel.content);
                        });
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, and its dismiss listener finishes the activity. The alert
     * time is stored as soon as it shows, so the next alert waits for the interval checked in
     * submitQuestion.
     */
    private void showTipDialog() {
        new AlertDialog.Builder(QuestionEditActivity.this)
                .setMessage(R.string.apn_feedback_alert_content)
                .setPositiveButton(R.string.apn_feedback_alert_btn,
                        (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setOnDismissListener(dialog -> QuestionEditActivity.this.finish())
                .setCancelable(false).show();
        OnePreference.setApnAlertLastTime(System.currentTimeMillis());
    }
}
