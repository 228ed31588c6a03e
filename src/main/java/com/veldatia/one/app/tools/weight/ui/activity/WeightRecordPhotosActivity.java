/*
 * Shows the user's weight record photos in a two-column grid, lets them pick exactly two, and
 * opens a comparison screen with the earlier photo first. Pages come from RecordApi through
 * loadData, and the base class renders them through the adapter set up in initAdapter.
 * WeightRecordPhotosViewBinder holds the selection, and its callback updates the counter and the
 * finish button. EventBus events drive two refresh paths: a deleted photo resets the selection and
 * reloads, and a newly chosen photo is uploaded, posted as a weight record, then reloaded from
 * page 1. Registration happens in initView and is undone in onDestroy.
 */
package com.veldatia.one.app.tools.weight.ui.activity;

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

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.tools.weight.AddWeightPhotoActivity;
import com.veldatia.one.app.tools.weight.WeightCompareActivity;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.DeleteWeightPhoto;
import com.veldatia.one.ui.adapter.binder.WeightCompareEmptyBinder;
import com.veldatia.one.ui.adapter.binder.WeightRecordPhotosViewBinder;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.SelectedPhotoDate;
import com.veldatia.one.model.mine.WeightPhoto;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;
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

public class WeightRecordPhotosActivity extends RecyclerViewActivity {

    /**
     * The selection limit. It is used in the counter text and to decide when the finish button
     * turns green.
     */
    public static final int MAX_SELECT_COUNT = 2;
    private ConstraintLayout clFinish;
    private TextView         tvSelectNum;
    TextView tv_tips;

    /**
     * This field is assigned only in initAdapter. initView and resetStatus call it directly, so
     * initAdapter must have run before either of them.
     */
    private WeightRecordPhotosViewBinder weightRecordPhotosViewBinder;

    /**
     * Static launcher. It needs no extras, because all data is fetched over the network.
     */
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
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new WeightCompareEmptyBinder();
    }

    @Override
    protected void initView() {
        super.initView();

        // Pull-to-refresh is turned off. Reloads here come only from the two EventBus handlers,
        // which reset to page 1.
        getRefreshLayout().setEnabled(false);

        // Puts every photo cell into checkable mode. It depends on initAdapter having already
        // created the binder.
        weightRecordPhotosViewBinder.setSelectMode(true);

        LinearLayout llAddPhoto = findViewById(R.id.ll_add_photo);
        clFinish = findViewById(R.id.cl_finish);
        tvSelectNum = findViewById(R.id.tv_select_num);
        tv_tips = findViewById(R.id.tv_tips);

        llAddPhoto.setOnClickListener(v -> AddWeightPhotoActivity.start(this));

        clFinish.setOnClickListener(v -> submitMakeCompare());

        // The two onEventMainThread handlers below receive events only after this registration.
        // onDestroy unregisters to match it.
        EventBus.getDefault()
                .register(this);
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Wraps the callback-based RecordApi request in an Observable. A page's items reach the
        // subscriber through onNext in ok, and onCompleted follows in onFinish.
        return Observable.unsafeCreate(subscriber -> RecordApi.getWeightRecordPhotos(ctx, page, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObj) {
                String photosJsonStr = jsonObj.optString("photos");

                // An empty or missing "photos" field returns before onNext, so that page completes
                // in onFinish without emitting any data.
                if (TextUtils.isEmpty(photosJsonStr)) return;

                List<WeightPhoto> weightPhotos = FastJsonUtils.parseList(photosJsonStr, WeightPhoto.class);

                // The tips view hides only when the first page holds no photo.
                if (ListUtil.isEmpty(weightPhotos) && page == 1) {
                    tv_tips.setVisibility(View.GONE);
                } else {
                    tv_tips.setVisibility(View.VISIBLE);
                }

                DataWithPage dataWithPage = new DataWithPage();
                dataWithPage.dataList = new Items();
                dataWithPage.dataList.addAll(weightPhotos);
                // The response carries no page total, so the largest int is reported as the total.
                dataWithPage.totalPage = Integer.MAX_VALUE;
                // The isUnsubscribed checks stop late network callbacks from emitting to a
                // subscriber that has already gone away.
                if (!subscriber.isUnsubscribed())
                    subscriber.onNext(dataWithPage);
            }

            @Override
            public void onFinish() {
                if (!subscriber.isUnsubscribed())
                    subscriber.onCompleted();
            }
        }));
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper loadMoreRcvWrapper,
            MultiTypeAdapter adapter) {
        // Each time the selection changes, the binder calls this callback with the current
        // selected list. For example, one pick gives " (1/2 张图)" and a grey button, and a second
        // pick gives " (2/2 张图)" and the green selector.
        weightRecordPhotosViewBinder = new WeightRecordPhotosViewBinder(weightPhotos -> {
            String selectNum = String.format(" (%d/%d 张图)", weightPhotos.size(),
                    MAX_SELECT_COUNT);
            tvSelectNum.setText(selectNum);
            if (weightPhotos.size() == MAX_SELECT_COUNT) {
                clFinish.setBackgroundResource(R.drawable.bg_green_selector);
            } else {
                clFinish.setBackgroundColor(getResources().getColor(R.color.common_color_ffeeeff3));
            }
            // Redraws every cell so that check marks match the binder's selection.
            getMultiTypeAdapter().notifyDataSetChanged();
        });
        adapter.register(WeightPhoto.class, weightRecordPhotosViewBinder);
    }

    private void submitMakeCompare() {
        // The compare screen opens only with exactly two picks, which is the same count as
        // MAX_SELECT_COUNT. Any other count shows a toast instead.
        if (weightRecordPhotosViewBinder.getSelectedPhotos().size() == 2) {
            WeightPhoto first = weightRecordPhotosViewBinder.getSelectedPhotos().get(0);
            WeightPhoto second = weightRecordPhotosViewBinder.getSelectedPhotos().get(1);
            //根据时间远近来区分 开始和结束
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
     * After a photo is deleted, the selection is cleared and the list is reloaded from page 1.
     */
    public void onEventMainThread(DeleteWeightPhoto deleteWeightPhoto) {
        //删除成功
        resetStatus();
        mCurrentPage = 1;
        requestData();
    }

    /**
     * A photo picked elsewhere arrives here with its path, weight and date, and starts the
     * upload-then-post chain.
     */
    public void onEventMainThread(SelectedPhotoDate photoDate) {
        uploadPhoto(photoDate);
    }

    private void uploadPhoto(final SelectedPhotoDate data) {
        // The loading indicator shown here is dismissed in the handler's onFinish.
        showLoading();
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.record,
                new UploadHandler() {
                    @Override
                    public void onSuccess(List<QiniuModel> list) {
                        // The upload result becomes the photo JSON, which is then sent along with
                        // the weight and date from the same event.
                        updatePhoto(data, generatePhotoInfo(list, data.getPath()));
                    }

                    @Override
                    public void onError(String responseString) {

                        BHToastUtil.show(responseString);
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                }, data.getPath());
    }

    /**
     * Posts a weight record with the event's weight, its record_on date, a source of 0 and, when
     * available, the photo array. The subscription is passed to addToOwner along with this
     * activity.
     */
    private void updatePhoto(SelectedPhotoDate data, JSONArray photos) {
        JsonParams params = new JsonParams();
        params.put("weight", data.getWeight());
        params.put("record_on", data.getDate());
        params.put("source", 0);
        // If generatePhotoInfo failed and returned null, the record is still posted, just without
        // a "photos" key.
        if (photos != null)
            params.put("photos", photos);

        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.postWeight(OldHttpHelperKt.toRequestBody(params))
                .subscribe(() -> {
                    // After a successful post, the selection is cleared and the list is reloaded
                    // from page 1 so the new photo shows up. Errors go to HttpErrorConsumer.
                    resetStatus();
                    mCurrentPage = 1;
                    requestData();
                }, new HttpErrorConsumer()), this);
    }

    /**
     * Builds a one-element array from the first upload result, holding its key, its hash and the
     * local file's pixel size. The list must be non-empty. A JSONException makes this return null.
     */
    private JSONArray generatePhotoInfo(List<QiniuModel> list, String path) {
        QiniuModel model = list.get(0);
        int[] arr = getImageWidthHeight(path);
        JSONObject object;
        JSONArray photos = new JSONArray();
        try {
            object = new JSONObject();
            object.put("origin_width", arr[0]);
            object.put("origin_height", arr[1]);
            object.put("qiniu_key", model.key);
            object.put("qiniu_hash", model.hash);
            photos.put(object);
        } catch (JSONException e) {
            return null;
        }
        return photos;
    }

    private int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only reads the image's size into options and
        // does not allocate the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int[] arr = new int[2];
        arr[0] = options.outWidth;
        arr[1] = options.outHeight;
        return arr;
    }

    /**
     * Unchecks every WeightPhoto item in the adapter and empties the binder's selected list. It
     * then restores the counter to " (0/2 张图)" and the finish button to grey. Both reload paths
     * call it before requesting page 1.
     */
    private void resetStatus() {
        if (!DataUtils.isEmpty(getMultiTypeAdapter().getItems())) {
            for (Object item : getMultiTypeAdapter().getItems()) {
                if (item instanceof WeightPhoto) {
                    ((WeightPhoto) item).isChecked = false;
                }
            }
        }
        List<WeightPhoto> photos = weightRecordPhotosViewBinder.getSelectedPhotos();
        if (!DataUtils.isEmpty(photos)) {
            photos.clear();
        }
        tvSelectNum.setText(String.format(" (%d/%d 张图)", 0, MAX_SELECT_COUNT));
        clFinish.setBackgroundColor(getResources().getColor(R.color.common_color_ffeeeff3));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }
}
