package com.veldatia.one.app.tools.pdf.bean;

/**
 * The object store's answer to a PDF upload: the stored key and hash, the file's name and when it
 * was uploaded.
 */
public class PDFInfo {

    public String key;
    public String hash;
    public String fname;
    public String timestamp;
}
