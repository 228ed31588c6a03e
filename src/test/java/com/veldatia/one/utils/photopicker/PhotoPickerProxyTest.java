/*
 * Runs PhotoPickerProxy end to end under Robolectric. A provider under the "media" authority
 * serves fixed rows, the proxy starts the picker for a result, and the test builds the picker from
 * that request. The picker's result is then fed back, and the emitted path lists are collected.
 */
package com.veldatia.one.utils.photopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.PhoneFiles;

/** The picker opened by PhotoPickerProxy returns the newest images of the media store, up to the limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerProxyTest {

    /** The device's media store, holding the images this test placed there. */
    public static class MediaStoreWithImages extends PhoneFiles {
        /**
         * Ignores the projection, selection and sort order it gets and returns the same three
         * rows, so the order seen by the picker comes only from the row order here.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // newest first, as the picker asks
            c.addRow(new Object[]{"/sdcard/DCIM/c.jpg"});
            c.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            c.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return c;
        }
    }

    @Test
    public void pickedPathsAreTheNewestImagesUpToTheLimit() {
        // Registers the provider under "media", the authority MediaStore URIs use, so the picker's
        // queries reach it.
        Robolectric.buildContentProvider(MediaStoreWithImages.class).create("media");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<List<String>> results = new ArrayList<>();

        // Each emission is collected; the asserts expect exactly one list holding the first two of
        // the three rows.
        PhotoPickerProxy.INSTANCE.show(activity, 7, null, 2, false, true).subscribe(results::add);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<MatisseActivity> picker =
                Robolectric.buildActivity(MatisseActivity.class, request.intent).setup();
        ShadowActivity pickerShadow = shadowOf(picker.get());
        // Delivers the picker's result code and intent back to the requesting activity, then idles
        // the main looper so work posted there runs before the checks.
        shadowOf(activity).receiveResult(request.intent, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(Arrays.asList("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/b.jpg"), results.get(0));
    }
}
