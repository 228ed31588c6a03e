package com.veldatia.core.util.file;

/**
 * The result of PDFUtils.downloadAndViewPDF; called on a background thread.
 */
public interface PdfDownLoadCallBack {
    void onSuccess(String filePath);

    void onFailure(String msg);
}
