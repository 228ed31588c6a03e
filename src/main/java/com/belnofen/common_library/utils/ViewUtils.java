/*
 * Static view helpers on top of BaseViewUtil that turn design-draft sizes into pixel sizes using
 * the screen or a view's own width, and read screen, status bar and navigation bar metrics. They
 * also fit long images into an ImageView or PhotoView with a scale matrix or zoom, and build
 * divider views, a Bluetooth prompt and a drawable-to-bitmap copy. The only mutable state is
 * lastClickTime, which isFastDoubleClick and isTimePassed both read and overwrite. The
 * image-fitting methods read getWidth/getHeight, so they only act on views that have already been
 * laid out.
 */
package com.belnofen.common_library.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.BaseViewUtil;
import com.github.chrisbanes.photoview.PhotoView;
import com.belnofen.common_library.R;
import com.belnofen.common_library.model.tools.Photo;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.functions.Action1;

public class ViewUtils extends BaseViewUtil {
    static final String TAG = "ViewUtils";
    /**
     * Request code passed to startActivityForResult by showOpenBleMsg, so the Bluetooth-enable
     * result comes back to the activity with code 2.
     */
    public static final int REQUEST_OPEN_BLE = 2;

    /**
     * Moves the cursor to the end of each given EditText's current text.
     */
    public static void setSelection(EditText ... editTexts) {
        for (EditText editText : editTexts) {
            int textLength = editText.length();
            Selection.setSelection(editText.getText(), textLength);
        }
    }

    /**
     * Sets the view's height so it keeps the design aspect ratio at full screen width, for example
     * 1080px screen with a 750x400 design gives 576px. The layout params are changed in place with
     * no setLayoutParams call.
     */
    public static void setViewScaleHeight(Context context, View view, int childViewWidth, int childViewHeight) {
        if (context == null) {
            return;
        }
        int caculateHeight = getHeight(context, childViewWidth, childViewHeight);
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = caculateHeight;
        }
    }

    /**
     * 以自己为基准计算高度
     *
     * @param context
     * @param view
     * @param childViewWidth
     * @param childViewHeight
     */
    public static void setViewScaleHeightBaseSelf(Context context, View view, int childViewWidth, int childViewHeight) {
        if (context == null) {
            return;
        }
        // Measures the view itself instead of using the screen width, so the ratio applies to the
        // view's own wanted width; the view needs layout params already set.
        int viewWidth = getViewWidth(context, view);
        int caculateHeight = getHeight(context, viewWidth, childViewWidth, childViewHeight);
        view.getLayoutParams().height = caculateHeight;
    }

    public static void setBatchViewScaleHeight(Context context, int childViewWidth, int childViewHeight, View... views) {
        for (View view : views) {
            setViewScaleHeight(context, view, childViewWidth, childViewHeight);
        }
    }

    public static void setViewScaleWidth(View view, int childViewWidth, int childViewHeight, int designHeight) {
        view.getLayoutParams().width = getWidthBasedHeight(childViewWidth, childViewHeight, designHeight);
    }

    /**
     * The raw pixel counts are passed as measure specs; their mode bits are zero, so they act as
     * UNSPECIFIED and the view reports its wanted size. Calling this overwrites the view's
     * measured size.
     */
    public static int getViewWidth(Context context, View view) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view.measure(metrics.widthPixels, metrics.heightPixels);
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(Context context, View view) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view.measure(metrics.widthPixels, metrics.heightPixels);
        return view.getMeasuredHeight();
    }

    /** A dip value in pixels, unrounded. */
    public static float dip2pxFloat(float dp) {
        return dp * AppBuild.getApplication().getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest dp, for example 100px at density 3
        // gives 33.83, then 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Window in milliseconds used by isFastDoubleClick.
     */
    private static final int SPACE_TIME = 500;
    /**
     * Shared by isFastDoubleClick and isTimePassed; either call resets it, so mixing them makes
     * each measure from the other's last call. It starts at 0, so the first call never counts as
     * fast.
     */
    private static long lastClickTime;

    /**
     * True when this call comes within 500 ms of the previous one; the timestamp is updated even
     * when the click is rejected, so steady tapping keeps being rejected.
     */
    public synchronized static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean timeD = time - lastClickTime <= SPACE_TIME;
        lastClickTime = time;
        return timeD;
    }

    public synchronized static boolean isTimePassed(long interval) {
        long time = System.currentTimeMillis();
        boolean timeD = time - lastClickTime > interval;
        lastClickTime = time;
        return timeD;
    }

    public static void startRiseNumber(RiseNumberTextView tv, int number) {
        // Animates the text view up to the given number over 1500 ms.
        tv.withNumber(number)
          .setDuration(1500)
          .start();
    }

    public static int getActionBarHeight(Activity act) {
        try {
            // A missing toolbar makes findViewById return null and the resulting exception falls
            // back to 56dp; a toolbar not yet laid out returns 0 instead.
            return act.findViewById(R.id.toolbar).getHeight();
        } catch (Exception e) {
            return dip2px(AppBuild.getApplication(), 56);
        }
    }

    public static Point getNavigationBarSize(Context context) {
        // Compares the app's usable area with the full display; the difference on one axis is the
        // navigation bar. For example real 1080x2340 and usable 1080x2214 give a bottom bar of
        // 1080x126.
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    /**
     * Size of the default display minus system decorations, or (0,0) when no WindowManager is
     * available.
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return size;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            // API 17+ has getRealSize; API 14 to 16 read the hidden raw size through reflection,
            // and any reflection failure or older API leaves the size at (0,0).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    Method getRawW = Display.class.getMethod("getRawWidth");
                    Method getRawH = Display.class.getMethod("getRawHeight");
                    size.x = (Integer) getRawW.invoke(display);
                    size.y = (Integer) getRawH.invoke(display);
                } catch (IllegalAccessException ignored) {
                } catch (InvocationTargetException ignored) {
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        return size;
    }

    public static Point getScreenDisplayPoint(View ancher) {
        WindowManager windowManager = (WindowManager) ancher.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return new Point();
        }
        Display display = windowManager.getDefaultDisplay();
        Point point;
        // getSize exists from API 13; older versions use the deprecated width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            point = new Point();
            display.getSize(point);
        } else {
            point = new Point(display.getWidth(), display.getHeight());
        }
        return point;
    }

    /**
     * 根据手机的宽度和设计稿上的宽度比得到高度
     *
     * @param context
     * @param designWidth  宽度
     * @param designHeight 高度
     */
    public static int getHeight(Context context, String designWidth, String designHeight) {
        return getHeight(context, Integer.parseInt(designWidth), Integer.parseInt(designHeight));
    }

    public static int getHeight(Context context, int designWidth, int designHeight) {
        return getHeight(context, getScreenWidth(context), designWidth, designHeight);
    }

    /**
     * Integer arithmetic truncates the result, and a designWidth of 0 throws ArithmeticException.
     */
    public static int getHeight(Context context,
                                int screenWidth,
                                int designWidth,
                                int designHeight) {
        return screenWidth * designHeight / designWidth;
    }

    /**
     * 根据图片高度计算宽度
     *
     * @param designWidth  设计稿中view的宽度
     * @param designHeight 设计稿中view的高度
     * @param viewHeight   控件在屏幕中的高度
     * @return 宽度
     */
    public static int getWidthBasedHeight(int designWidth, int designHeight, int viewHeight) {
        // For example a 750x400 design shown 200px tall gives 750*200/400 = 375px wide.
        return designWidth * viewHeight / designHeight;
    }

    /**
     * 获取手机屏幕宽度
     *
     * @param context 上下文
     * @return width
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取手机屏幕高度
     *
     * @param context 上下文
     * @return height
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取设备密度
     *
     * @param context
     * @return density
     */
    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, so the result is then 0.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = AppBuild.getApplication()
                                 .getResources()
                                 .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppBuild.getApplication()
                             .getResources()
                             .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isMeizuOs() {
        // Exact, case-sensitive match on the manufacturer string.
        return "Meizu".equals(Build.MANUFACTURER);
    }

    // 获取长图imageView可绘制的宽度
    private static int getImageViewWidth(View imageView) {
        // Content width inside the padding; 0 before layout, which makes the image methods return
        // early.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    // 获取长图imageView可绘制的高度
    private static int getImageViewHeight(View imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * 显示长图、大图
     *
     * @param imageView
     * @param bitmap
     */
    public static void showBigLongImage(final ImageView imageView, Bitmap bitmap) {
        if (imageView == null) {
            return;
        }
        float imageViewWidth = getImageViewWidth(imageView);
        float imageViewHeight = getImageViewHeight(imageView);
        // The bitmap must be non-null here; zero view or image sizes return before the bitmap is
        // set, so nothing is shown.
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        if (imageViewWidth == 0
                || imageViewHeight == 0
                || imageWidth == 0
                || imageHeight == 0) {
            return;
        }
        // Fit-to-width scale rounded to two decimals, for example a 1000px view and a 3000px
        // bitmap give 0.3333, then 0.33.
        float imageScale = imageViewWidth / imageWidth;
        double sc = Math.round(100.0 * imageScale); // 保留两位小数

        imageScale = (float) (sc / 100.0); // 动态scale
        Matrix matrix = new Matrix();
        // Scaling about the top-left corner keeps the image anchored to the top so a long image
        // scrolls downward; the matrix only takes effect when the view's scale type is MATRIX.
        matrix.setScale(imageScale, imageScale, 0, 0);
        imageView.setImageBitmap(bitmap);
        imageView.setImageMatrix(matrix);
    }

    /**
     * 显示长图、大图
     *
     * @param photoView
     */
    public static void showBigLongImage(final PhotoView photoView) {
        if (photoView == null) {
            return;
        }
        float imageViewWidth = getImageViewWidth(photoView);
        float imageViewHeight = getImageViewHeight(photoView);
        float imageScale = photoView.getScale();
        RectF photoRect = photoView.getDisplayRect();
        // The display rect is null until PhotoView has a drawable and a layout, so this retries
        // every 50 ms until it becomes available.
        if (photoRect == null) {
            photoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBigLongImage(photoView);
                }
            }, 50);
            return;
        }
        // Dividing the shown rect by the current scale gives the image size at PhotoView's base
        // scale of 1.
        float imageWidth = (photoRect.right - photoRect.left) / imageScale;
        float imageHeight = (photoRect.bottom - photoRect.top) / imageScale;
        boolean noBound = imageViewWidth == 0 || imageViewHeight == 0 || imageWidth == 0 || imageHeight == 0;

        if (!noBound) {
            // True only for images taller than the view and at least as tall relative to width as
            // the view, for example view 1080x1920 and base image 540x2000: 2000 >= 1920 and 2000
            // >= 960.
            if (imageHeight >= imageViewHeight && imageHeight >= imageViewHeight / imageViewWidth * imageWidth) {
                // In that example the fit-width scale is 1080/540 = 2.0.
                imageScale = imageViewWidth / imageWidth;
                double sc = Math.round(100.0 * imageScale);
                imageScale = (float) (sc / 100.0);
                double currentScale = Math.round(100.0 * photoView.getScale()) / 100.0;
                // 长图、大图
                if (currentScale < sc / 100.0) {
                    // The maximum is raised before setScale so the target scale falls within
                    // PhotoView's zoom range; it becomes twice the fit-width scale.
                    photoView.setMaximumScale(imageScale * 2);
                    photoView.setScale(imageScale, 0, 0, false);
                }
            }
        }

        // Reached on every path except the retry, so the view is shown even when no zoom was
        // applied.
        photoView.setVisibility(View.VISIBLE);
    }

    /**
     * White horizontal LinearLayout holding a 1px divider line; the optional left margin is given
     * in dp and converted, for example 16dp at density 3 gives 48px.
     */
    public static View generateHorizontalDivider(Context context, int leftMarginDp) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        View dividerLine = new View(context);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLine.setBackgroundColor(ContextCompat.getColor(context, R.color
                .divider_line_color));
        if (leftMarginDp > 0) {
            lp1.leftMargin = BaseViewUtil.dip2px(context, leftMarginDp);
        }
        linearLayout.addView(dividerLine, lp1);
        return linearLayout;
    }

    /**
     * Vertical stack of a 1px line, a 24px gap and another 1px line, 26px tall in all; these
     * heights are raw pixels, not dp.
     */
    public static View generateHomeLegoSpace(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View dividerLine = new View(context);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLine.setBackgroundColor(ContextCompat.getColor(context, R.color
                .divider_line_color));
        linearLayout.addView(dividerLine, lp1);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 24);
        Space space = new Space(context);
        space.setLayoutParams(lp2);
        linearLayout.addView(space);

        View dividerLine2 = new View(context);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLine2.setBackgroundColor(ContextCompat.getColor(context, R.color
                .divider_line_color));
        linearLayout.addView(dividerLine2, lp3);

        return linearLayout;
    }

    /**
     * Non-cancelable, so back or an outside tap cannot dismiss it; only the two buttons close it.
     */
    public static void showOpenBleMsg(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage("若要使用体脂秤测量，请打开蓝牙")
                                         .setPositiveButton("打开蓝牙", new DialogInterface.OnClickListener() {
                                             @Override
                                             @SensorsDataInstrumented
                                             public void onClick(DialogInterface dialogInterface, int i) {
                                                 Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                                 // The result reaches the activity's onActivityResult
                                                 // with REQUEST_OPEN_BLE.
                                                 activity.startActivityForResult(intent, REQUEST_OPEN_BLE);
                                                 // Reports the button click to the Sensors Analytics
                                                 // auto-track helper.
                                                 SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                             }
                                         })
                                         .setNegativeButton("取消", null)
                                         .setCancelable(false)
                                         .create()
                                         .show();
    }

    /**
     * Reports whether the image, fitted to the screen, would render more than 1.2 screen heights
     * tall (2 * 0.6).
     */
    public static boolean isLongLargeImage(Context context, Photo img) {
        if (context == null || img == null) {
            return false;
        }

        if (img.origin_width == 0 || img.origin_height == 0) {
            return false;
        }

        int longTimes = 2;
        int i = img.origin_width;
        int j = img.origin_height;

        int windowWidth = getScreenWidth(context);
        int windowHeight = getScreenHeight(context);

        // i * windowHeight > windowWidth * j means the image is wider in aspect than the screen
        // and is fitted to height; otherwise it is fitted to width.
        float initScale = i * windowHeight > windowWidth * j ?
                windowHeight * 1.0f / j :
                windowWidth * 1.0f / i;

        // Rendered height: in the height branch it equals windowHeight, so only width-fitted
        // images can return true. For example screen 1080x1920 and image 1000x4000 give scale 1.08
        // and height 4320 > 2304, so true.
        double finalScale = initScale * j;

        return finalScale > longTimes * 0.6 * windowHeight;
    }

    /**
     * 以矩阵方式加载大图：较宽的图片按高度缩放并水平居中，其余按宽度缩放并顶部对齐
     *
     * @param url       图片地址
     * @param imageView ImageView
     */
    public static void loadLargeImage(String url, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Forces an exact 140dp square measure so the loader request and the matrix below share
        // the same target size even before layout.
        final int wh = dip2px(imageView.getContext(), 140);
        imageView.measure(View.MeasureSpec.makeMeasureSpec(wh, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(wh, View.MeasureSpec.EXACTLY));//强制裁剪
        ImageLoaderProxy.load(imageView.getContext(), url, imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
                        .subscribe(new Action1<File>() {
                            @Override
                            public void call(File file) {
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                Matrix matrix = new Matrix();
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();
                                int m_width = imageView.getMeasuredWidth();
                                int m_height = imageView.getMeasuredHeight();
                                float t = 0F;
                                float scale = 0F;
                                // Cross-multiplied aspect test: true when the bitmap is wider in
                                // aspect than the view.
                                if (w * m_height > m_width * h) { //缩放
                                    scale = (m_height * 1.0f) / h;
                                    // Negative offset centers the overflow, for example view
                                    // 420x420 and bitmap 800x400 give scale 1.05 and t = -210.
                                    t = 0.5f * (m_width - w * scale);
                                } else {
                                    // Width-fit with t left at 0 keeps the top edge aligned; extra
                                    // height runs past the bottom.
                                    scale = m_width * 1f / w;
                                }
                                matrix.setScale(scale, scale);
                                matrix.postTranslate(t, 0);

                                imageView.setImageBitmap(bitmap);
                                imageView.setImageMatrix(matrix);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Load or decode errors are only printed; the view keeps whatever
                                // it showed before.
                                throwable.printStackTrace();
                            }
                        });
    }

    // 设置添加屏幕的背景透明度
    public static void backgroundAlpha(Activity activity, Float bgAlpha) {
        if (activity == null) {
            return;
        }
        // Window attributes only apply after setAttributes; alpha runs from 0.0 transparent to 1.0
        // opaque for the whole window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The dim flag is added here and not cleared by this method.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Reassigns the params through setLayoutParams, which requests a new layout.
     */
    public static void setWidgetWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setWidgetHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 设置tv右排drawable
     */
    public static void setTvDrawableRight(TextView tv, @DrawableRes int pic) {
        Drawable drawableRight = AppBuild.getApplication()
                                         .getResources()
                                         .getDrawable(pic);
        drawableRight.setBounds(0,
                0,
                drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawableRight, null);
    }

    /**
     * 设置tv左排drawable
     */
    public static void setTvDrawableLeft(TextView tv, @DrawableRes int pic) {
        Drawable drawableRight = AppBuild.getApplication()
                                         .getResources()
                                         .getDrawable(pic);
        drawableRight.setBounds(0,
                0,
                drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        tv.setCompoundDrawables(drawableRight, null, null, null);
    }

    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // Visible extent plus scroll offset reaching the total range means the bottom is visible;
        // this is also true when the content fits without scrolling.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView
                .computeVerticalScrollOffset() >= recyclerView
                .computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    public static boolean isAllScreenDevice() {
        float high = getScreenHeight(AppBuild.getApplication()) * 1F;
        float width = getScreenWidth(AppBuild.getApplication()) * 1F;
        // Height-to-width ratio above 1.84, for example 1080x2160 gives 2.0 (true) and 1080x1920
        // gives 1.78 (false).
        if ((high / width) > 1.84F) {
            return true;
        }
        return false;
    }

    /**
     * Needs a drawable with positive intrinsic width and height; createBitmap throws for zero or
     * negative dimensions, which drawables without an intrinsic size report.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        // Opaque drawables use RGB_565, half the memory of ARGB_8888 and with no alpha channel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 :
                Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds set to the bitmap size so the drawable fills the whole canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
