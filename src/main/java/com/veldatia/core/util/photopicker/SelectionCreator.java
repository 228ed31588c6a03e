/*
 * Holds the options of one pick, set by chained calls; forResult builds an ACTION_GET_CONTENT
 * intent from the MIME types and the selection limit and starts it from the fragment if one is
 * still held, else from the activity.
 */
package com.veldatia.core.util.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.veldatia.core.util.photopicker.entity.CaptureStrategy;

import java.util.List;
import java.util.Set;

/**
 * The settings of one photo pick; forResult opens the system's image picker with them (several
 * images when more than one may be chosen).
 */
public final class SelectionCreator {

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;
    private int mTheme;
    private boolean mCountable;
    private boolean mCapture;
    private CaptureStrategy mCaptureStrategy;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Values below 1 are raised to 1, so maxSelectable(0) still allows one pick.
        mMaxSelectable = Math.max(maxSelectable, 1);
        return this;
    }

    public SelectionCreator theme(int theme) {
        mTheme = theme;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        mCapture = capture;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mCaptureStrategy = captureStrategy;
        return this;
    }

    /**
     * The picked images come back to the activity or fragment under requestCode.
     */
    public void forResult(int requestCode, List<String> defaultSelection) {
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        String[] types = new String[mMimeTypes.size()];
        int i = 0;
        for (MimeType type : mMimeTypes) {
            types[i++] = type.getMimeTypeName();
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // The limit reaches the picker only as a yes or no: any value above 1 allows multiple
        // selection.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Fragment fragment = mMatisse.getFragment();
        // Starting from the fragment delivers the result to its onActivityResult; the activity is
        // used when no fragment was given or it has been collected.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
