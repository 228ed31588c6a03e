package com.veldatia.core.util.file;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a PDF into the app cache ("pdf" folder) for the in-app reader. A file already
 * downloaded from the same URL is reused.
 */
public class PDFUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void downloadAndViewPDF(final Context context, final String url, final PdfDownLoadCallBack callBack) {
        if (TextUtils.isEmpty(url)) {
            if (callBack != null) {
                callBack.onFailure("文件地址为空");
            }
            return;
        }
        final File target = new File(FileUtils.getCacheDir(context, "pdf"), FileUtils.md5(url) + ".pdf");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (target.exists() && target.length() > 0) {
                    if (callBack != null) {
                        callBack.onSuccess(target.getAbsolutePath());
                    }
                    return;
                }
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("下载失败 " + response.code());
                    }
                    File temp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("保存文件失败");
                    }
                    if (callBack != null) {
                        callBack.onSuccess(target.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(e.getMessage() == null ? "下载失败" : e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * The file type from a path or URL, e.g. "pdf"; "" when it has none.
     */
    public static String urlParseFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            path = url;
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase();
    }
}
