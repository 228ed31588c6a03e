/*
 * Shows the user's weight-record photos in a two-column grid where photos can be checked, and
 * opens a comparison screen once exactly two are chosen. Pages of photos are fetched from the
 * record service and fed to the base list activity through loadData. The list is cleared and
 * reloaded from page one when a DeleteWeightPhoto event arrives, and again after a picked photo is
 * uploaded to Qiniu and its weight record is posted. The event bus registration made in initView
 * is removed in onDestroy.
 */
package com.veldatia.one.app.tools.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.belnofen.common_library.net.OldHttpHelperKt;
import com.veldatia.one.event.DeleteWeightPhoto;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.ui.adapter.binder.WeightCompareEmptyBinder;
import com.veldatia.one.ui.adapter.binder.WeightRecordPhotosViewBinder;
import com.belnofen.common_library.model.other.SelectedPhotoDate;
import com.veldatia.one.model.mine.WeightPhoto;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class WeightRecordPhotosActivity extends RecyclerViewActivity {

    /**
     * Page-number template; loadData fills in %d with the requested page.
     */
    private String url = "/api/v2/photos/list.json?page=%d";

    /**
     * Serves both as the grid's column count and as the exact number of checked photos that a
     * comparison requires.
     */
    public static final int MAX_SELECT_COUNT = 2;
    private ConstraintLayout clFinish;
    private TextView        tvSelectNum;
    private TextView        tv_tips;

    private WeightRecordPhotosViewBinder weightRecordPhotosViewBinder;

    public static void start(Context context) {
        Intent intent = new Intent(context, WeightRecordPhotosActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_weight_photos;
    }

    @Override
    protected RecyclerView.LayoutManager provideLayoutManager() {
        return new GridLayoutManager(this, MAX_SELECT_COUNT);
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new WeightCompareEmptyBinder();
    }

    @Override
    protected void initView() {
        super.initView();

        // Pull-to-refresh is turned off, so the list reloads only through the event handlers
        // below. The binder used on the next line is created in initAdapter, so that method must
        // already have run inside super.initView.
        getRefreshLayout().setEnabled(false);
        weightRecordPhotosViewBinder.setSelectMode(true);
        LinearLayout llAddPhoto = (LinearLayout) findViewById(R.id.ll_add_photo);
        clFinish = (ConstraintLayout) findViewById(R.id.cl_finish);
        tvSelectNum = (TextView) findViewById(R.id.tv_select_num);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        llAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AddWeightPhotoActivity.start(WeightRecordPhotosActivity.this);
            }
        });
        clFinish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                submitMakeCompare();
            }
        });

        EventBus.getDefault().register(this);
    }

    /**
     * Emits at most one DataWithPage for the page and then completes. When the response has no
     * "photos" text, ok returns early and the subscriber only gets onCompleted from onFinish.
     */
    @Override protected Observable<DataWithPage> loadData(final int page) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override public void call(final Subscriber<? super DataWithPage> subscriber) {
                BooheeClient.build("record")
                        .get(String.format(url, page), new JsonCallback() {
                            @Override public void ok(JSONObject object) {
                                String photosStr = object.optString("photos");
                                if (TextUtils.isEmpty(photosStr)) {
                                    return;
                                }
                                List<WeightPhoto> photosList = FastJsonUtils.parseList(photosStr, WeightPhoto.class);
                                // Tip visibility follows the page just loaded: shown when it has
                                // photos, hidden when it is empty.
                                if (ListUtil.isEmpty(photosList)) {
                                    tv_tips.setVisibility(View.GONE);
                                } else {
                                    tv_tips.setVisibility(View.VISIBLE);
                                }
                                DataWithPage photosTemp = new DataWithPage();
                                photosTemp.dataList = new Items();
                                photosTemp.dataList.addAll(photosList);
                                // No page count is read from the response, so Integer.MAX_VALUE is
                                // used as the total.
                                photosTemp.totalPage = Integer.MAX_VALUE;
                                // Emitting is skipped once the subscriber has unsubscribed,
                                // because the callback can arrive after the screen has stopped
                                // listening.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(photosTemp);
                                }
                            }

                            // onCompleted is sent from onFinish, so the stream also ends when ok
                            // returned early.
                            @Override public void onFinish() {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }
                        }, ctx);
            }
        });
    }

    @Override protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Receives the whole current selection on each check change. With one photo checked the
        // counter reads " (1/2 张图)". The finish button gets the green selector only at exactly
        // two; any other count gives it the flat grey colour.
        weightRecordPhotosViewBinder = new WeightRecordPhotosViewBinder(new WeightRecordPhotosViewBinder.OnItemCheckedChangeListener() {
            @Override public void onCheckChanged(List<WeightPhoto> photos) {

                String content = String.format(" (%d/%d 张图)", photos.size(), MAX_SELECT_COUNT);

                tvSelectNum.setText(content);

                if (photos.size() == MAX_SELECT_COUNT) {
                    clFinish.setBackgroundResource(R.drawable.bg_green_selector);
                } else {
                    clFinish.setBackgroundColor(getResources().getColor(R.color.common_color_ffeeeff3));
                }

                // Every cell is redrawn so that all check marks match the new selection.
                getMultiTypeAdapter().notifyDataSetChanged();
            }
        });
        adapter.register(WeightPhoto.class, weightRecordPhotosViewBinder);
    }

    private void submitMakeCompare() {
        // With any count other than two, the screen only shows a toast asking for two images.
        if (weightRecordPhotosViewBinder.getSelectedPhotos().size() == MAX_SELECT_COUNT) {
            WeightPhoto first = weightRecordPhotosViewBinder.getSelectedPhotos().get(0);
            WeightPhoto second = weightRecordPhotosViewBinder.getSelectedPhotos().get(1);
            // pass the two photos ordered by their record date
            if (DateFormatUtils.countDay(first.record_on, second.record_on) > 0) {
                WeightCompareActivity.comeOnBaby(this, first, second);
            } else {
                WeightCompareActivity.comeOnBaby(this, second, first);
            }
        } else {
            BHToastUtil.show("请选择两张图片");
        }
    }

    /**
     * The list is reset to unchecked and reloaded from page one. Because resetStatus also empties
     * the selection, the counter is not updated here.
     */
    public void onEventMainThread(DeleteWeightPhoto event) {
        resetStatus();
        mCurrentPage = 1;
        requestData();
    }

    /**
     * Each SelectedPhotoDate event starts one upload of that photo's local path.
     */
    public void onEventMainThread(final SelectedPhotoDate data) {
        uploadPhoto(data);
    }

    private void uploadPhoto(final SelectedPhotoDate data) {
        // The loading indicator is dismissed in onFinish. On error only a toast is shown, and no
        // weight record is posted.
        showLoading();
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.record, new UploadHandler() {
            @Override public void onSuccess(List<QiniuModel> qiniuModels) {
                updatePhoto(data, generatePhotoInfo(qiniuModels, data.getPath()));
            }

            @Override public void onError(String msg) {
                BHToastUtil.show(msg);
            }

            @Override public void onFinish() {
                dismissLoading();
            }
        }, data.getPath());
    }

    /**
     * Posts the weight and date as a record. When photoInfo is null because building the JSON
     * failed, the record is still posted, just without a photos field. On success the selection is
     * reset and the list reloads from page one; errors go to HttpErrorConsumer.
     */
    private void updatePhoto(SelectedPhotoDate data, JSONArray photoInfo) {
        JsonParams params = new JsonParams();
        params.put("weight", String.valueOf(data.getWeight()));
        params.put("record_on", data.getDate());
        params.put("source", 0);
        if (photoInfo != null) {
            params.put("photos", photoInfo);
        }
        RecordRepository.INSTANCE.postWeight(OldHttpHelperKt.toRequestBody(params)).subscribe(() -> {
                resetStatus();
                mCurrentPage = 1;
                requestData();
        }, new HttpErrorConsumer());
    }

    /**
     * Only the first uploaded model is used, since uploadPhoto sends a single path. The result is
     * a one-element array holding the local pixel size plus the Qiniu key and hash, or null on
     * JSONException.
     */
    private JSONArray generatePhotoInfo(List<QiniuModel> qiniuModels, String localPath) {
        QiniuModel qiniuModel = qiniuModels.get(0);
        int[] imageWidthHeight = getImageWidthHeight(localPath);

        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject photoInfo = new JSONObject();
            photoInfo.put("origin_width", imageWidthHeight[ 0 ]);
            photoInfo.put("origin_height", imageWidthHeight[ 1 ]);
            photoInfo.put("qiniu_key", qiniuModel.key);
            photoInfo.put("qiniu_hash", qiniuModel.hash);
            jsonArray.put(photoInfo);
            return jsonArray;
        } catch (JSONException e) {
            return null;
        }
    }

    private int[] getImageWidthHeight(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills in only outWidth and outHeight and
        // allocates no bitmap. If the file cannot be decoded, both values are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new int[]{ options.outWidth, options.outHeight };
    }

    /**
     * Clears the isChecked flag on every WeightPhoto item and empties the binder's selected list,
     * so a reload starts with nothing chosen.
     */
    private void resetStatus() {
        if (!DataUtils.isEmpty(getMultiTypeAdapter().getItems())) {
            for (Object object : getMultiTypeAdapter().getItems()) {
                if (object instanceof WeightPhoto) {
                    ((WeightPhoto) object).isChecked = false;
                }
            }
        }
        List<WeightPhoto> selectedPhotos = weightRecordPhotosViewBinder.getSelectedPhotos();
        if (!DataUtils.isEmpty(selectedPhotos)) {
            selectedPhotos.clear();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so no event handler fires after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
