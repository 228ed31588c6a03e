/*
 * Renders every page of the PDF at the path passed to actionStart into its own ImageView, stacked
 * in ll_pages, with the file name as the title. All pages are drawn once, in onCreate, at the
 * screen's width.
 */
package com.veldatia.one.app.tools.pdf.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;

import java.io.File;
import java.io.IOException;

/**
 * A PDF from the phone, page under page, to check it before uploading.
 */
public class PDFPreViewActivity extends BaseActivity {

    private static final String KEY_PATH = "key_path";
    private static final String KEY_NAME = "key_name";

    public static void actionStart(Activity activity, String filePath, String fileName) {
        Intent intent = new Intent(activity, PDFPreViewActivity.class);
        intent.putExtra(KEY_PATH, filePath);
        intent.putExtra(KEY_NAME, fileName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        setTitle(getStringExtra(KEY_NAME));
        LinearLayout pages = findViewById(R.id.ll_pages);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The renderer and then the file descriptor are closed when the block ends, whether or not
        // it failed.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(getStringExtra(KEY_PATH)),
                ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page closes before the
                // next one opens.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // This keeps the page's aspect ratio: a 612 by 792 page on a 1080-pixel screen
                    // gives 1080 * 792 / 612 = 1397. Both Math.max guards keep the divisor and the
                    // bitmap height at least 1.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // Rendering paints no page background, so the bitmap starts out white.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    pages.addView(imageView);
                }
            }
        } catch (IOException | RuntimeException e) {
            BHToastUtil.show("文件无法打开");
            finish();
        }
    }
}
