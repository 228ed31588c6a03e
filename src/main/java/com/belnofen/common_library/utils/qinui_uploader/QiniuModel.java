package com.belnofen.common_library.utils.qinui_uploader;

/**
 * One uploaded file: its key in the storage space, its content hash and the local file uploaded.
 */
public class QiniuModel {
    public String key;
    public String hash;
    public String path;
}
