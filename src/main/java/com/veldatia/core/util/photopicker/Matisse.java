/*
 * Builds a pick request bound to an activity, or to a fragment and its activity, and turns the
 * system picker's result intent back into file paths. from stores both weakly and choose hands
 * this holder to a SelectionCreator, which reads them when forResult runs. obtainPathResult is
 * static so onActivityResult can call it with no Matisse at hand.
 */
package com.veldatia.core.util.photopicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry of the photo picker: from(activity or fragment).choose(types) configures a selection,
 * forResult starts the system picker, and obtainPathResult reads the chosen files' paths from the
 * result intent.
 */
public final class Matisse {

    /**
     * Weak so a configured pick kept in a field does not keep a closed screen alive; a collected
     * activity makes forResult do nothing.
     */
    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        // getActivity is null for a fragment not attached to an activity, and the pick then does
        // nothing.
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }

    /**
     * File paths of the picked images (content URIs resolved through the media store, file URIs
     * as they are); empty when nothing was picked.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        // Multiple selection comes back as ClipData and is read first; getData is used only when
        // there is no ClipData.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = com.veldatia.core.app.AppBuild.getApplication();
        for (Uri uri : uris) {
            String path = toPath(context, uri);
            // URIs that cannot be resolved are skipped, so the list can be shorter than the
            // selection.
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // try-with-resources skips a null cursor and closes any other; a missing DATA value or
            // a failing query gives null.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        return path;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        // Any other scheme is returned as the whole URI string.
        return uri.toString();
    }
}
