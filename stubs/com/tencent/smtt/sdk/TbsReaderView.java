// Stand-in for the X5 SDK's TbsReaderView (document reader): accepts PDF files and shows the opened file's name and,
// under it, each page (in the order the file holds the page objects) as one line of the text its content draws
// (its literal strings; uncompressed content streams only); no rendering engine.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern STRING = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)");

    private final TextView label;
    private final LinearLayout pages;
    private String openedFile;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        label = new TextView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        column.addView(label);
        column.addView(pages);
        addView(column);
    }

    /** Whether a file of this type (extension) can be opened. */
    public boolean preOpen(String fileType, boolean download) {
        return "pdf".equalsIgnoreCase(fileType);
    }

    /** Opens the file named by the "filePath" entry. */
    public void openFile(Bundle params) {
        openedFile = params.getString("filePath");
        label.setText(openedFile == null ? "" : new File(openedFile).getName());
        pages.removeAllViews();
        for (String text : pageTexts(openedFile)) {
            TextView page = new TextView(getContext());
            page.setText(text);
            pages.addView(page);
        }
    }

    public void onStop() {
        openedFile = null;
        label.setText("");
        pages.removeAllViews();
    }

    private static List<String> pageTexts(String path) {
        List<String> texts = new ArrayList<>();
        try {
            String pdf = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
            Map<String, String> objects = new LinkedHashMap<>();
            Matcher m = OBJECT.matcher(pdf);
            while (m.find()) objects.put(m.group(1), m.group(2));
            for (String body : objects.values()) {
                Matcher contents = Pattern.compile("/Contents\\s+(\\d+)\\s+\\d+\\s+R").matcher(body);
                if (!body.matches("(?s).*/Type\\s*/Page\\b.*") || !contents.find()) continue;
                StringBuilder text = new StringBuilder();
                Matcher s = STRING.matcher(content(objects.get(contents.group(1))));
                while (s.find()) text.append(s.group(1).replaceAll("\\\\(.)", "$1"));
                texts.add(text.toString());
            }
        } catch (Exception e) {
            // not a PDF this reader can read: no pages
        }
        return texts;
    }

    private static String content(String stream) {
        int start = stream.indexOf("stream") + "stream".length();
        return stream.substring(stream.charAt(start) == '\r' ? start + 2 : start + 1, stream.lastIndexOf("endstream"));
    }
}
