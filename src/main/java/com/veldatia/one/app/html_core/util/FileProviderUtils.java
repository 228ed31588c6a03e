/*
 * Produces URIs for handing files to other apps and extracts zip archives. On API 24 and up, URIs
 * come from FileProvider, and setIntentDataAndType adds a read grant plus an optional write grant.
 * Older versions get a plain file URI and no grants. UnZipFolder streams each entry to disk under
 * the target folder, skips entries that would resolve outside it, and then passes the archive to
 * FileUtils.delFile.
 */
package com.veldatia.one.app.html_core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.veldatia.core.util.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return getUriForFile24(context, file);
        }
        return Uri.fromFile(file);
    }

    public static Uri getUriForFile24(Context context, File file) {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under that provider's configured paths; otherwise FileProvider throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.veldatia.one.fileprovider", file);
    }

    public static void setIntentDataAndType(Context context, Intent intent,
                                            String type,
                                            File file,
                                            boolean writeAble) {
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(getUriForFile(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    public static void UnZipFolder(String zipFileString, String outPathString)
            throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
        ZipEntry zipEntry;
        String szName;
        // The trailing separator stops the prefix check below from accepting a sibling folder,
        // e.g. "/data/out2" next to "/data/out".
        String outDirPath = new File(outPathString).getCanonicalPath() + File.separator;

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            // 跳过会解压到目标文件夹之外的条目
            if (!new File(outPathString + File.separator + szName).getCanonicalPath()
                    .startsWith(outDirPath)) {
                // Example: with "/data/out" as the target, entry "../a.txt" resolves to
                // "/data/a.txt", which lacks the "/data/out/" prefix, so it is skipped and its
                // bytes are never read.
                continue;
            }

            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outPathString + File.separator + szName);
                folder.mkdirs();
            } else {
                File file = new File(outPathString + File.separator + szName);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                try {
                // read returns -1 at the end of the current entry, not the end of the archive, so
                // this loop writes exactly one file.
                int len;
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
        // This line is skipped if anything above throws, so a failed extraction leaves the zip
        // file in place.
        FileUtils.delFile(new File(zipFileString));
    }
}
