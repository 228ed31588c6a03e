/*
 * The URL comes from the arguments and drives two separate loads. The first puts the image into
 * the zoomable PhotoView and is watched only to hide the progress wheel. The second runs on the
 * download button: it fetches the image as a Bitmap, writes it to a file on the io scheduler and
 * shows the outcome as a toast on the main thread.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnofen.common_library.base.BaseDialogFragment;
import com.github.chrisbanes.photoview.PhotoView;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.file.FileUtils;
import com.veldatia.one.R;
import com.veldatia.one.widgets.ProgressWheel;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A picture of a message shown full screen: loads with a progress wheel, zooms by touch, a tap
 * closes it, the download button saves it to the phone's pictures.
 */
public class FoodPictureDialogFragment extends BaseDialogFragment {

    private static final String KEY_URL = "key_url";

    @BindView(R.id.photo_view)
    PhotoView ivPhoto;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.img_download)
    ImageView mImgDownLoad;

    public static FoodPictureDialogFragment newInstance(String url) {
        FoodPictureDialogFragment fragment = new FoodPictureDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with a full-screen black theme makes the dialog cover the whole screen
        // without a title bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_picture, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing arguments bundle leaves url null, and that null goes to both loads as it is.
        final String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        progressWheel.setVisibility(View.VISIBLE);
        // loadAndMonitor reports load events for the image it puts into ivPhoto. They are observed
        // on the main thread because the wheel is a view.
        ImageLoaderProxy.loadAndMonitor(getContext(), url, ivPhoto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    // The wheel hides only when the event carries a resource. An event with a null
                    // resource leaves it spinning.
                    if (resource.getResource() != null && progressWheel != null) {
                        progressWheel.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    if (progressWheel != null) {
                        progressWheel.setVisibility(View.GONE);
                    }
                });
        mImgDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoaderProxy.downLoadToBitmap(url)
                        .observeOn(Schedulers.io())
                        .map(new Func1<Bitmap, File>() {
                            @Override
                            public File call(Bitmap bitmap) {
                                return FileUtils.saveCameraImage(bitmap);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> BHToastUtil.show(file != null ? "图片已保存到相册" : "保存失败"),
                                throwable -> BHToastUtil.show("保存失败"));
            }
        });
    }
}
