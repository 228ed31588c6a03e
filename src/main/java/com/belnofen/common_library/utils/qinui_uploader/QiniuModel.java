package com.belnofen.common_library.utils.qinui_uploader;

/**
 * One uploaded file: its key in the storage space and its content hash.
 */
public class QiniuModel {
    public String key;
    public String hash;
}
