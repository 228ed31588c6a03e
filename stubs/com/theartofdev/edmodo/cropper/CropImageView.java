// Stand-in for CropImageView (com.theartofdev.edmodo:android-image-cropper), not on Maven Central: shows the image and crops the largest centred window of the set aspect ratio.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private boolean mFixAspectRatio;
    private Bitmap mBitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        mFixAspectRatio = fixAspectRatio;
    }

    /** Decodes the image behind the uri and shows it; an unreadable uri leaves the view empty. */
    public void setImageUriAsync(Uri uri) {
        mBitmap = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                mBitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                mBitmap = null;
            }
        }
        setImageBitmap(mBitmap);
    }

    /** The centred crop (of the aspect ratio when fixed, else the whole image) scaled to reqWidth x reqHeight; null without an image. */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (mBitmap == null) {
            return null;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (mFixAspectRatio && mAspectRatioX > 0 && mAspectRatioY > 0) {
            if ((long) width * mAspectRatioY > (long) height * mAspectRatioX) {
                width = height * mAspectRatioX / mAspectRatioY;
            } else {
                height = width * mAspectRatioY / mAspectRatioX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - width) / 2,
                (mBitmap.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
    }
}
