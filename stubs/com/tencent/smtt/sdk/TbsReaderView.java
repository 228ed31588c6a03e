// Stand-in for the X5 SDK's TbsReaderView (document reader): accepts PDF files and shows the opened file's name; no rendering engine.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView label;
    private String openedFile;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        label = new TextView(context);
        addView(label);
    }

    /** Whether a file of this type (extension) can be opened. */
    public boolean preOpen(String fileType, boolean download) {
        return "pdf".equalsIgnoreCase(fileType);
    }

    /** Opens the file named by the "filePath" entry. */
    public void openFile(Bundle params) {
        openedFile = params.getString("filePath");
        label.setText(openedFile == null ? "" : new File(openedFile).getName());
    }

    public void onStop() {
        openedFile = null;
        label.setText("");
    }
}
