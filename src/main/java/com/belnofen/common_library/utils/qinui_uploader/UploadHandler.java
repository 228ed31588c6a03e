package com.belnofen.common_library.utils.qinui_uploader;

import java.util.List;

/**
 * Result of QiniuUploader.upload, on the main thread: onSuccess with one model per file, in
 * order, or onError; onFinish follows either.
 */
public interface UploadHandler {
    void onSuccess(List<QiniuModel> list);

    void onError(String msg);

    void onFinish();
}
