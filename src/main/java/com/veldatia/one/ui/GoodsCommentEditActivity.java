/*
 * Lets a buyer write a review for one ordered item: an order score from the rating bar, a
 * recommend score from the score ruler, review text, a checkbox flag and up to three photos. The
 * selected photo paths and a placeholder string share one adapter list, mSelectPictures, and the
 * grid shows the placeholder as the add tile. On submit, the placeholder is removed, the photos
 * are uploaded, and the returned models go to PostGoodsCommentsHelper. The helper reports back
 * through postCommentsSuccess and postCommentsFinish, which end the flow or put the add tile back.
 */
package com.veldatia.one.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.RequestManager;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.photopicker.PhotoPickerProxy;
import com.veldatia.core.util.progresshud.ProgressHUD;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.common.request.PostGoodsCommentsHelper;
import com.veldatia.one.app.common.request.callback.IPostGoodsCommentsListener;
import com.veldatia.one.event.OrderCommentEvent;
import com.veldatia.one.event.OrderEvent;
import com.veldatia.one.ui.adapter.binder.ItemSelectImgViewBinder;
import com.veldatia.one.widgets.ScoreRulerView;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;

/**
 * Implements IPostGoodsCommentsListener so the helper built in initHelper can call back into this
 * screen when a post succeeds or finishes.
 */
public class GoodsCommentEditActivity extends BaseActivity implements IPostGoodsCommentsListener {
    @BindView(R.id.score_ruler_view)
    ScoreRulerView                    mScoreRulerView;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar                ratingBar;
    @BindView(R.id.edit_comment)
    AppCompatEditText                 editComment;
    @BindView(R.id.tv_num)
    TextView                          tvNum;
    @BindView(R.id.checkBox)
    CheckBox                          checkBox;
    @BindView(R.id.img_goods)
    ImageView                         imgGoods;
    @BindView(com.belnofen.sleep_library.R.id.recyclerView)
    RecyclerView                      mRecyclerView;
    @BindView(com.veldatia.core.R.id.scrollView)
    ScrollView                        scrollView;
    @BindView(R.id.layout_edit)
    FrameLayout                       layoutEdit;
    @BindView(R.id.toolbar)
    Toolbar                           toolbar;
    /**
     * Renders mSelectPictures. Each entry is a String, either a picked file path or the
     * placeholder "item_add_image_holder", and all are drawn by the single String binder
     * registered in initView.
     */
    private MultiTypeAdapter          mImageAdapter = new MultiTypeAdapter();
    private Items                     mSelectPictures = new Items();
    /**
     * Upper bound on photos. The add placeholder is only re-added while the real photo count is
     * below it, so at three photos the add tile disappears.
     */
    public final static  int          SELECT_IMG_NUM_LIMIT = 3;
    public final static  int          GRID_COLUMNS_NUM     = 3;
    private static final String       PARAMS_GOODS_ID      = "params_goods_id";
    private static final String       PARAMS_GOODS_IMAGE_URL
                                                           = "params_goods_image_url";
    private static final String       PARAMS_GOODS_ITEM_ID = "params_goods_order_item_id";
    private static final String       PARAMS_GOODS_NAME    = "params_goods_name";
    /**
     * Stays -1 until the score ruler reports a selection, and is sent as -1 if the user never
     * touches the ruler.
     */
    private              int          mRecommendScore      = -1;
    private              int          mGoodsId;
    private              PostGoodsCommentsHelper mPostGoodsCommentsHelper;
    private              String       mGoodsImageUrl;
    private              int          mGoodsOrderItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment_edit);
        ButterKnife.bind(this);
        initHelper();
        // A missing extra falls back to -1. start() never launches with a negative goods id, but
        // it can pass -1 for the order item id.
        mGoodsId = getIntent().getIntExtra(PARAMS_GOODS_ID, -1);
        mGoodsImageUrl = getIntent().getStringExtra(PARAMS_GOODS_IMAGE_URL);
        mGoodsOrderItemId = getIntent().getIntExtra(PARAMS_GOODS_ITEM_ID, -1);
        initView();
        setTitle("写评论");
    }

    private void initHelper() {
        mPostGoodsCommentsHelper = new PostGoodsCommentsHelper(this, this);
        // Registered with the base activity's observer list, so the helper is tied to this
        // activity as well as receiving it as the listener.
        addObserver(mPostGoodsCommentsHelper);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_sumbit, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch calls the analytics menu tracker exactly once before returning, so a new
        // branch must keep that call.
        int itemId = item.getItemId();
        if (itemId == R.id.action_submit) {
            if (!checkSubmitDataValid()) {
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                // Consumes the click even when validation fails; the toast from
                // checkSubmitDataValid is the only feedback.
                return true;
            }
            uploadImage();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return handled;
        }
    }

    private void initView() {
        ImageLoaderProxy.load(mGoodsImageUrl, imgGoods);
        // The grid starts with only the add placeholder, so a user who picks nothing still sees
        // one add tile.
        mSelectPictures.add("item_add_image_holder");
        mImageAdapter.setItems(mSelectPictures);
        mImageAdapter.register(String.class, new ItemSelectImgViewBinder(this,
                new ItemSelectImgViewBinder.IDeleteListener() {
                    @Override
                    public void delete(@NotNull String imagePath) {

                    }
                }, new Function0<Unit>() {

            @SuppressLint("CheckResult")
            @Override
            public Unit invoke() {
                // Copies the current selection minus the placeholder so the picker opens with the
                // photos already chosen. For example, [a, b, holder] becomes [a, b].
                ArrayList<String> defaultSelected = new ArrayList<>();
                for (String str : (Iterable<String>) (Iterable) mSelectPictures) {
                    defaultSelected.add(str);
                }
                defaultSelected.remove("item_add_image_holder");
                PhotoPickerProxy.INSTANCE.show(GoodsCommentEditActivity.this, 3, defaultSelected, 3,
                        true, true)
                        .subscribe(new Consumer<List<String>>() {
                            @Override
                            public void accept(List<String> data) throws Exception {
                                // The picker's full result replaces the selection rather than
                                // being appended to it.
                                updateSelectImagesView(data);
                            }
                        });

                return null;
            }
        }));
        mRecyclerView.setAdapter(mImageAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, GRID_COLUMNS_NUM);
        mRecyclerView.setLayoutManager(manager);
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live length against 144. For example, 12 characters shows "12 /144".
                // The text length is not capped here.
                tvNum.setText(new StringBuilder().append(s.length()).append(" /144").toString());
            }
        });
        // Scrolls the form when the keyboard state changes: state 1 scrolls to y=100 and any other
        // state scrolls back to the top, each after 100 ms. The null checks skip the scroll once
        // the bound ScrollView reference is gone.
        KeyBoardUtils.adjustResizeForFullScreen(this).subscribe(new Action1<Integer>() {
            @Override
            public void call(final Integer state) {
                if (scrollView == null) {
                    return;
                }
                if (state == 1) {
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollView == null) {
                                return;
                            }
                            scrollView.smoothScrollTo(0, 100);
                        }
                    }, 100L);
                } else {
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollView == null) {
                                return;
                            }
                            scrollView.smoothScrollTo(0, 0);
                        }
                    }, 100L);
                }
            }
        });
        mScoreRulerView.setSelectListener(new ScoreRulerView.SelectScoreListener() {
            @Override
            public void onSelectScore(int score) {
                mRecommendScore = score;
            }
        });
    }

    private void uploadImage() {
        // Strips the placeholder first, so the upload list and the size check hold only real
        // paths. The placeholder is restored later by onError or postCommentsFinish.
        mSelectPictures.remove("item_add_image_holder");
        ProgressHUD.showLoading(this);
        if (mSelectPictures.size() == 0) {
            // With no photos, the upload step is skipped and the comment is posted with a null
            // image list.
            submitComment(null);
            return;
        }
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.one,
                new UploadHandler() {
                    @Override
                    public void onSuccess(List<QiniuModel> images) {
                        submitComment(images);
                    }

                    @Override
                    public void onError(String error) {
                        // On upload failure nothing is posted; the add tile comes back and the
                        // loading indicator closes so the user can retry.
                        BHToastUtil.show(error);
                        restoreAddImageHolder();
                        ProgressHUD.dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }
                }, (List) mSelectPictures);
    }

    /**
     * Sends the order item id, goods id, rating, recommend score, text, checkbox state and the
     * uploaded image models, which are null when there are no photos. The rating is cast to int,
     * so 4.5 stars is sent as 4.
     */
    private void submitComment(List<QiniuModel> imgs) {
        if (ratingBar == null || editComment == null) {
            return;
        }
        mPostGoodsCommentsHelper.postGoodsComments(mGoodsOrderItemId, mGoodsId,
                (int) ratingBar.getRating(), mRecommendScore, editComment.getText().toString(),
                checkBox.isChecked(), imgs);
    }

    /**
     * Only the review text is required; the rating, the recommend score and the photos are not
     * checked.
     */
    private boolean checkSubmitDataValid() {
        if (TextUtils.isEmpty(editComment.getText())) {
            BHToastUtil.show("还没有评论额");
            return false;
        }
        return true;
    }

    private void updateSelectImagesView(List<String> data) {
        // A null or empty picker result is ignored, which keeps the previous selection and the add
        // tile as they were.
        if (data == null || data.size() <= 0) {
            return;
        }
        mSelectPictures.clear();
        mSelectPictures.addAll(data);
        // Re-adds the add tile only below the limit. For example, picking 2 photos gives [p1, p2,
        // holder], while picking 3 gives [p1, p2, p3].
        if (data.size() < SELECT_IMG_NUM_LIMIT) {
            mSelectPictures.add("item_add_image_holder");
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests that RequestManager holds under this activity, so they do not keep
        // running after the screen closes.
        RequestManager.cancelAll(this);
    }

    @Override
    public void postCommentsSuccess() {
        BHToastUtil.show("评论成功");
        MobclickAgent.onEvent(this, "finish_goods_comment");
        finish();
        // The two events let other screens showing orders or comments refresh after this screen
        // finishes.
        EventBus.getDefault().post(new OrderCommentEvent());
        EventBus.getDefault().post(new OrderEvent());
    }

    @Override
    public void postCommentsFinish() {
        // Runs after a post whether it succeeded or not. It undoes the placeholder removal from
        // uploadImage and closes the loading indicator.
        restoreAddImageHolder();
        ProgressHUD.dismiss();
    }

    private void restoreAddImageHolder() {
        // The contains check prevents a second add tile when this runs more than once. A list
        // already holding three photos gets no tile.
        if (mSelectPictures.size() < SELECT_IMG_NUM_LIMIT
                && !mSelectPictures.contains("item_add_image_holder")) {
            mSelectPictures.add("item_add_image_holder");
            mImageAdapter.notifyDataSetChanged();
        }
    }

    public static void start(
            Context mContext,
            int goodsId,
            int goodsOrderItemId,
            String goodsImgUrl,
            String goodsName
    ) {
        // A null context or a negative goods id starts nothing.
        if (mContext != null && goodsId >= 0) {
            Intent intent = new Intent(mContext, GoodsCommentEditActivity.class);
            intent.putExtra(PARAMS_GOODS_ID, goodsId);
            intent.putExtra(PARAMS_GOODS_IMAGE_URL, goodsImgUrl);
            intent.putExtra(PARAMS_GOODS_ITEM_ID, goodsOrderItemId);
            intent.putExtra(PARAMS_GOODS_NAME, goodsName);
            mContext.startActivity(intent);
        }
    }
}
