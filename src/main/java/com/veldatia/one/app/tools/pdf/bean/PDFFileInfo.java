package com.veldatia.one.app.tools.pdf.bean;

/**
 * A PDF found on the phone: its path, name, size in bytes, last change (yyyy-MM-dd HH:mm) and
 * whether it is picked for upload.
 */
public class PDFFileInfo {

    public String fileName;
    public String filePath;
    public long fileSize;
    public String time;
    public boolean select;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getTime() {
        return time;
    }
}
