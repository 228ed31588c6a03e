/*
 * Implements IImageLoader on Glide, loading a URL, resource ID, Uri or File into an ImageView, or
 * into RxJava Observables that yield a downloaded File, a Bitmap or download progress. Each entry
 * point first checks its host: a Context overload replaces a null context with the view's or the
 * application context and rejects a finishing or destroyed activity, while a Fragment overload
 * accepts a null fragment and rejects a detached one. It then builds a Glide request and applies
 * ImageLoaderOptions through applyOptions, which handles placeholders, size, transformations and
 * caching. For URL and File sources, convertTypeRequest then picks GIF or bitmap handling before
 * the request ends in dontAnimate().into(view). The class holds no state of its own and relies
 * only on Glide's request managers.
 */
package com.veldatia.one.utils.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldatia.one.MyApplication;
import com.veldatia.core.util.file.FileUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 用于对三方库图片加载框架Glide的封装
 */

public class GlideImageLoader implements IImageLoader {

    @Override
    public void load(Context context, String url, ImageView imageView, ImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        // Only a null context is replaced. A context that is passed in is kept even if it differs
        // from the view's.
        context = getActualContext(context, imageView);
        // A finishing or destroyed activity, even one reached through ContextWrapper layers, makes
        // this call a no-op, so no request starts for a dead screen.
        if (!checkContextValid(context)) {
            return;
        }
        DrawableTypeRequest drawableTypeRequest = Glide.with(context).load(url);
        applyOptions(context, drawableTypeRequest, options);
        // Must run after applyOptions: for a GIF URL it sets the SOURCE disk strategy, which
        // replaces the RESULT strategy applyOptions just set.
        convertTypeRequest(url, drawableTypeRequest, options);

        drawableTypeRequest.dontAnimate().into(imageView);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView,
            ImageLoaderOptions options) {
        // A null fragment passes the check. obtainRequestManager then falls back to the view's
        // context, so the load behaves like the Context overload.
        if (imageView == null || !checkFragmentValid(fragment)) {
            return;
        }
        RequestManager requestManager = obtainRequestManager(fragment, imageView);

        DrawableTypeRequest drawableTypeRequest = requestManager.load(url);
        // Transformations are built with the view's context, because the fragment may be null.
        applyOptions(imageView.getContext(), drawableTypeRequest, options);
        convertTypeRequest(url, drawableTypeRequest, options);

        drawableTypeRequest.dontAnimate().into(imageView);
    }

    @Override
    public void load(Context context, int resID, ImageView imageView, ImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        context = getActualContext(context, imageView);
        if (!checkContextValid(context)) {
            return;
        }

        // Resource IDs skip convertTypeRequest, so no GIF check or asBitmap call is made for them.
        DrawableTypeRequest drawableTypeRequest = Glide.with(context).load(resID);
        applyOptions(context, drawableTypeRequest, options);

        drawableTypeRequest.dontAnimate().into(imageView);
    }

    @Override
    public void load(Fragment fragment, int resID, ImageView imageView,
            ImageLoaderOptions options) {
        if (imageView == null || !checkFragmentValid(fragment)) {
            return;
        }
        RequestManager requestManager = obtainRequestManager(fragment, imageView);
        DrawableTypeRequest drawableTypeRequest = requestManager.load(resID);
        applyOptions(imageView.getContext(), drawableTypeRequest, options);

        drawableTypeRequest.dontAnimate().into(imageView);
    }

    @Override
    public void load(Context context, Uri uri, ImageView imageView, ImageLoaderOptions options) {
        if (imageView == null) {
            return;
        }
        context = getActualContext(context, imageView);
        if (!checkContextValid(context)) {
            return;
        }
        DrawableTypeRequest drawableTypeRequest = Glide.with(context).load(uri);
        // Uri loads also skip convertTypeRequest. applyOptions returns the same request it was
        // given, so the call can be chained directly.
        applyOptions(context, drawableTypeRequest, options).dontAnimate().into(imageView);
    }

    @Override
    public void load(Fragment fragment, Uri uri, ImageView imageView, ImageLoaderOptions options) {
        if (imageView == null || !checkFragmentValid(fragment)) {
            return;
        }
        RequestManager requestManager = obtainRequestManager(fragment, imageView);
        DrawableTypeRequest drawableTypeRequest = requestManager.load(uri);
        applyOptions(imageView.getContext(), drawableTypeRequest, options).dontAnimate().into
                (imageView);
    }

    @Override
    public void load(Context context, File file, ImageView imageView, ImageLoaderOptions options) {
        if (imageView == null || file == null) {
            return;
        }
        context = getActualContext(context, imageView);
        if (!checkContextValid(context)) {
            return;
        }
        DrawableTypeRequest drawableTypeRequest = Glide.with(context).load(file);
        applyOptions(context, drawableTypeRequest, options);
        // The File is matched by its name through the String overload, so "anim.gif" is treated as
        // a GIF whatever its contents.
        convertTypeRequest(file.getName(), drawableTypeRequest, options);

        drawableTypeRequest.dontAnimate().into(imageView);
    }

    @Override
    public void load(Fragment fragment, File file, ImageView imageView, ImageLoaderOptions
            options) {
        if (imageView == null || file == null || !checkFragmentValid(fragment)) {
            return;
        }
        RequestManager requestManager = obtainRequestManager(fragment, imageView);
        DrawableTypeRequest drawableTypeRequest = requestManager.load(file);
        applyOptions(imageView.getContext(), drawableTypeRequest, options);
        convertTypeRequest(file.getName(), drawableTypeRequest, options);

        drawableTypeRequest.dontAnimate().into(imageView);
    }

    @Override
    public Observable<File> loadToFile(Context context, final String url, ImageLoaderOptions
            options) {
        if (!checkContextValid(context)) {
            return Observable.error(new Throwable("context is invalid"));
        }
        // The value -1 means a dimension is unset. Both dimensions must be set to take the sized,
        // blocking branch. For example, width 300 with height -1 takes the callback branch at
        // Glide's default size.
        if (options == null || options.getResizeWidth() == -1 || options.getResizeHeight() ==
                -1) {
            return Observable.create(new Observable.OnSubscribe<File>() {
                @Override
                public void call(final Subscriber<? super File> subscriber) {
                    // Uses the application context, not the given one, so the download is not tied
                    // to the caller's lifecycle. No subscribeOn is applied, so the request starts
                    // on whichever thread subscribes.
                    Glide.with(MyApplication.getContext())
                            .load(url).downloadOnly(new SimpleTarget<File>() {

                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File>
                                glideAnimation) {
                            // After emitting one File, the subscriber is completed and
                            // unsubscribed, so a later callback does nothing.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(resource);
                                subscriber.onCompleted();
                                subscriber.unsubscribe();
                            }
                        }
                    });
                }
            }).observeOn(AndroidSchedulers.mainThread());

        } else {
            // The future is built when loadToFile runs, not when the Observable is subscribed, so
            // the download request exists before anyone subscribes.
            final FutureTarget<File> fileFutureTarget = Glide.with(context)
                    .load(url)
                    .downloadOnly(options.getResizeWidth(), options.getResizeHeight());
            // get() blocks until the download ends. That is why this runs on the io scheduler and
            // only the result is moved to the main thread. Interruption or failure is passed on
            // as an error.
            return Observable.create(new Observable.OnSubscribe<File>() {
                @Override
                public void call(final Subscriber<? super File> subscriber) {
                    try {
                        subscriber.onNext(fileFutureTarget.get());
                        subscriber.onCompleted();
                        //用完之后，clear!!!!
                        Glide.clear(fileFutureTarget);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Each failure path clears the future before reporting the error, as the
                        // success path does, so the request is released either way.
                        Glide.clear(fileFutureTarget);
                        subscriber.onError(e);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        Glide.clear(fileFutureTarget);
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

    }

    /**
     * Fragment counterpart of the method above. The default-size branch still uses the application
     * context, while the sized branch binds the request to the fragment through
     * obtainRequestManager.
     */
    @Override
    public Observable<File> loadToFile(Fragment fragment, final String url, ImageLoaderOptions
            options) {
        if (!checkFragmentValid(fragment)) {
            return Observable.error(new Throwable("fragment is invalid"));
        }
        if (options == null || options.getResizeWidth() == -1 || options.getResizeHeight() ==
                -1) {
            return Observable.create(new Observable.OnSubscribe<File>() {
                @Override
                public void call(final Subscriber<? super File> subscriber) {
                    Glide.with(MyApplication.getContext())
                            .load(url).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(final File resource,
                                GlideAnimation<? super File> glideAnimation) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(resource);
                                subscriber.onCompleted();
                                subscriber.unsubscribe();
                            }
                        }
                    });
                }
            }).observeOn(AndroidSchedulers.mainThread());

        } else {
            // A null view is passed, so a null fragment falls back straight to the application
            // context.
            final FutureTarget<File> fileFutureTarget = obtainRequestManager(fragment, null)
                    .load(url)
                    .downloadOnly(options.getResizeWidth(), options.getResizeHeight());
            return Observable.create(new Observable.OnSubscribe<File>() {
                @Override
                public void call(final Subscriber<? super File> subscriber) {
                    try {
                        subscriber.onNext(fileFutureTarget.get());
                        subscriber.onCompleted();
                        //用完之后，clear!!!!
                        Glide.clear(fileFutureTarget);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Glide.clear(fileFutureTarget);
                        subscriber.onError(e);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        Glide.clear(fileFutureTarget);
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

    }

    @Override
    public Observable<Bitmap> loadToBitmap(Context context, final String url,
            final ImageLoaderOptions options) {
        if (!checkContextValid(context)) {
            return Observable.error(new Throwable("context is invalid"));
        }
        // The request is built inside call, so nothing loads until the Observable is subscribed.
        // No schedulers are set, so the Bitmap is emitted from Glide's target callback.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                // Uses the given context directly. A null context was already rejected above,
                // because checkContextValid returns false for null.
                DrawableTypeRequest drawableTypeRequest = Glide.with(context).load(url);
                applyOptions(context, drawableTypeRequest, options);

                drawableTypeRequest
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super
                                    Bitmap> glideAnimation) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(resource);
                                    subscriber.onCompleted();
                                    subscriber.unsubscribe();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public Observable<Bitmap> loadToBitmap(final Fragment fragment, final String url,
            final ImageLoaderOptions options) {
        if (!checkFragmentValid(fragment)) {
            return Observable.error(new Throwable("fragment is invalid"));
        }
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                DrawableTypeRequest drawableTypeRequest = obtainRequestManager(fragment, null)
                        .load(url);
                // A null fragment is allowed here, so the application context supplies the context
                // for the transformations.
                applyOptions(fragment != null ? fragment.getContext() : MyApplication.getContext(),
                        drawableTypeRequest, options);

                drawableTypeRequest
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super
                                    Bitmap> glideAnimation) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(resource);
                                    subscriber.onCompleted();
                                    subscriber.unsubscribe();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Emits a sequence of ProgressResource values: fractions with no file while bytes arrive, then
     * the downloaded file at 1.0 once it has been handed to the view. It completes in onDelivered.
     */
    @Override
    public Observable<ProgressResource> loadAndMonitor(final Fragment fragment, final String url,
            final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null) {
            return Observable.error(new Throwable("image view can not be null"));
        }
        if (!checkFragmentValid(fragment)) {
            return Observable.error(new Throwable("fragment is invalid"));
        }
        return Observable.create(new Observable.OnSubscribe<ProgressResource>() {
            @Override
            public void call(final Subscriber<? super ProgressResource> subscriber) {
                obtainRequestManager(fragment, imageView).load(url).downloadOnly(
                        new ProgressTarget<String, File>(
                        url, new DownloadFileTarget()) {
                    @Override
                    protected void onConnecting() {
                        if (!subscriber.isUnsubscribed()) {
                            // onStart is called on the subscriber when the connection begins,
                            // before any progress item is emitted.
                            subscriber.onStart();
                        }
                    }

                    @Override
                    protected void onDownloading(long bytesRead, long expectedLength) {
                        if (!subscriber.isUnsubscribed()) {
                            // The cast to float prevents integer division from rounding every
                            // partial value down to 0. For example, 512 of 2048 bytes gives 0.25.
                            subscriber.onNext(new ProgressResource(null,
                                    (float) bytesRead / expectedLength));
                        }
                    }

                    @Override
                    protected void onDownloaded(File file) {
                        // The fragment may have detached during the download, so it is checked
                        // again before the view is touched.
                        if (!checkFragmentValid(fragment)) {
                            return;
                        }
                        RequestManager requestManager = obtainRequestManager(fragment, imageView);
                        DrawableTypeRequest drawableTypeRequest =
                                requestManager.load(file);
                        // The view's current drawable becomes the placeholder so the old image
                        // stays visible while the file decodes. applyOptions runs next and
                        // replaces it when the options define their own placeholder.
                        drawableTypeRequest.placeholder(imageView.getDrawable());
                        applyOptions(imageView.getContext(), drawableTypeRequest, options);
                        // The File overload decides GIF handling with FileUtils.isGIF rather than
                        // by the name. A null options value always leads to asBitmap.
                        convertTypeRequest(file, drawableTypeRequest, options);
                        drawableTypeRequest
                                .dontAnimate()
                                .into(imageView);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new ProgressResource(file, 1.0f));
                        }
                    }

                    @Override
                    protected void onDelivered() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                            subscriber.unsubscribe();
                        }
                    }
                });
            }
        });
    }

    @Override
    public Observable<ProgressResource> loadAndMonitor(Context context, final String url,
            final ImageView imageView, final ImageLoaderOptions options) {
        if (imageView == null) {
            return Observable.error(new Throwable("image view can not be null"));
        }
        // Same fallback as the load methods: a null context becomes the view's context, then the
        // application context.
        context = getActualContext(context, imageView);
        if (!checkContextValid(context)) {
            return Observable.error(new Throwable("context is invalid"));
        }
        // options must not be null, because it is changed directly on the next line. The caller's
        // own options object keeps the original-size values afterwards. SIZE_ORIGINAL is not -1,
        // so applyOptions later passes it to override.
        final Context finalContext = context;
        // 按原始尺寸加载
        options.setResizeWidth(Target.SIZE_ORIGINAL).setResizeHeight(Target.SIZE_ORIGINAL);
        return Observable.create(new Observable.OnSubscribe<ProgressResource>() {
            @Override
            public void call(final Subscriber<? super ProgressResource> subscriber) {
                Glide.with(finalContext).load(url).downloadOnly(new ProgressTarget<String, File>(
                        url, new DownloadFileTarget()) {
                    @Override
                    protected void onConnecting() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onStart();
                        }
                    }

                    @Override
                    protected void onDownloading(long bytesRead, long expectedLength) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new ProgressResource(null,
                                    (float) bytesRead / expectedLength));
                        }
                    }

                    @Override
                    protected void onDownloaded(File file) {
                        if (imageView == null) {
                            return;
                        }
                        // finalContext is already non-null, so this returns it unchanged. The
                        // validity check is repeated because the activity may have finished during
                        // the download.
                        Context actualContext = getActualContext(finalContext, imageView);
                        if (!checkContextValid(actualContext)) {
                            return;
                        }
                        DrawableTypeRequest drawableTypeRequest = Glide.with(actualContext)
                                .load(file);
                        applyOptions(actualContext, drawableTypeRequest, options);
                        // Must follow applyOptions so that, for a GIF file, the SOURCE disk
                        // strategy wins over RESULT.
                        convertTypeRequest(file, drawableTypeRequest, options);
                        drawableTypeRequest.dontAnimate().into(imageView);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new ProgressResource(file, 1.0f));
                        }
                    }

                    @Override
                    protected void onDelivered() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                            subscriber.unsubscribe();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void clearAllCache() {
        try {
            // Glide's memory cache is cleared on the main thread and its disk cache off it. Both
            // branches keep that split: clearing the disk cache is moved to a new thread, or
            // clearing memory is posted to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(MyApplication.getContext()).clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(MyApplication.getContext()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(MyApplication.getContext()).clearDiskCache();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(MyApplication.getContext()).clearMemory();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a fragment, the request follows that fragment's lifecycle. Without one, it falls back
     * to the view's context, then to the application context when the view is null or has no
     * context.
     */
    private RequestManager obtainRequestManager(Fragment fragment, ImageView imageView) {
        RequestManager requestManager;
        if (fragment == null) {
            Context context = null;
            if (imageView != null) {
                context = imageView.getContext();
            }
            if (context == null) {
                context = MyApplication.getContext();
            }
            requestManager = Glide.with(context);
        } else {
            requestManager = Glide.with(fragment);
        }
        return requestManager;
    }

    private DrawableTypeRequest applyOptions(Context context, DrawableTypeRequest request,
            ImageLoaderOptions options) {
        // With null options the request is returned untouched, keeping Glide's defaults.
        if (request != null && options != null) {
            if (options.getPlaceHolder() != -1) {
                request.placeholder(options.getPlaceHolder());
            }
            if (options.getErrorHolder() != -1) {
                request.error(options.getErrorHolder());
            }
            // Size is overridden only when both dimensions are set. For example, 200 by -1 leaves
            // the size to Glide.
            if (options.getResizeWidth() != -1 && options.getResizeHeight() != -1) {
                request.override(options.getResizeWidth(), options.getResizeHeight());
            }
            // Runs only when options is not null, which applyBitmapTransforms relies on, since it
            // reads options without a null check.
            applyBitmapTransforms(context, request, options);

            request.skipMemoryCache(options.isSkipMemoryCache())
                    .diskCacheStrategy(options.isSkipDiskCache() ? DiskCacheStrategy.NONE :
                            DiskCacheStrategy.RESULT);
        }
        return request;
    }

    private DrawableTypeRequest convertTypeRequest(String url, DrawableTypeRequest request,
            ImageLoaderOptions options) {
        // Matches ".gif" anywhere in the string, so "a.gif?x=1" counts as a GIF. With null options
        // the request always goes to asBitmap.
        if (options != null && !TextUtils.isEmpty(url) && url.contains(".gif")) {
            // SOURCE caches the original bytes, which keeps all of a GIF's frames on disk.
            request.diskCacheStrategy(options.isSkipDiskCache() ? DiskCacheStrategy.NONE :
                    DiskCacheStrategy.SOURCE);
        } else {
            request.asBitmap();
        }
        return request;
    }

    private DrawableTypeRequest convertTypeRequest(File file, DrawableTypeRequest request,
            ImageLoaderOptions options) {
        if (options != null && file != null && FileUtils.isGIF(file)) {
            request.diskCacheStrategy(options.isSkipDiskCache() ? DiskCacheStrategy.NONE :
                    DiskCacheStrategy.SOURCE);
        } else {
            request.asBitmap();
        }
        return request;
    }

    private Context getActualContext(Context context, ImageView imageView) {
        if (context == null) {
            if (imageView != null) {
                context = imageView.getContext();
            }
            if (context == null) {
                context = MyApplication.getContext();
            }
        }
        return context;
    }

    /**
     * An Activity is checked directly. Any other ContextWrapper is unwrapped through
     * getBaseContext, recursively, until an Activity or a non-wrapper is reached, and that
     * non-wrapper passes. For example, an Application's base context is not a wrapper, so it
     * returns true.
     */
    private boolean checkContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof FragmentActivity) {
            return checkActivityValid((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return checkActivityValid((Activity) context);
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            return checkContextValid(baseContext);
        }
        return true;
    }

    private boolean checkActivityValid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older versions only
        // isFinishing decides. The short-circuit keeps isDestroyed from being called there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity
                .isDestroyed();
    }

    private boolean checkFragmentValid(Fragment fragment) {
        // A null fragment counts as valid, so callers fall back to context-based loading. A
        // non-null fragment must still have an activity and must not be detached.
        return fragment == null || (fragment.getActivity() != null && !fragment.isDetached());
    }

    private void applyBitmapTransforms(Context context, DrawableTypeRequest request,
            ImageLoaderOptions options) {
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        // 0: centerCrop, 1: fitCenter
        switch (options.getScaleType()) {
            // Any other scale type adds no scaling transformation.
            case 0:
                transformations.add(new CenterCrop(context));
                break;
            case 1:
                transformations.add(new FitCenter(context));
                break;
            default:
                break;
        }
        // Shapes are checked in priority order: a uniform radius beats circle, and circle beats
        // per-corner radii. For example, radius -1, circle false, top-left 8 and top-right 8 with
        // scale type 0 give CenterCrop, then two single-corner roundings, applied in that order.
        if (options.getRadius() != -1) {
            // The last argument, 0, is the margin, so the rounding starts right at the bitmap's
            // edge.
            transformations.add(new RoundedCornersTransformation(context, options.getRadius(), 0));
        } else if (options.isCircle()) {
            transformations.add(new CropCircleTransformation(context));
        } else {
            if (options.getTopLeftRadius() != -1) {
                transformations.add(new RoundedCornersTransformation(context, options
                        .getTopLeftRadius(), 0, RoundedCornersTransformation.CornerType.TOP_LEFT));
            }
            if (options.getTopRightRadius() != -1) {
                transformations.add(new RoundedCornersTransformation(context, options
                        .getTopRightRadius(), 0, RoundedCornersTransformation.CornerType
                        .TOP_RIGHT));
            }
            if (options.getBottomLeftRadius() != -1) {
                transformations.add(new RoundedCornersTransformation(context, options
                        .getBottomLeftRadius(), 0, RoundedCornersTransformation.CornerType
                        .BOTTOM_LEFT));
            }
            if (options.getBottomRightRadius() != -1) {
                transformations.add(new RoundedCornersTransformation(context, options
                        .getBottomRightRadius(), 0, RoundedCornersTransformation.CornerType
                        .BOTTOM_RIGHT));
            }
        }
        // With nothing collected, the request is left without a bitmap transformation, so
        // bitmapTransform is only called with at least one entry.
        if (transformations.size() == 0) {
            return;
        }
        // 把transform添加到request中
        request.bitmapTransform(new MultiTransformation<Bitmap>(transformations));
    }
}
