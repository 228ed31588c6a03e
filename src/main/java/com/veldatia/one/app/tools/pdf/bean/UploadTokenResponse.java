package com.veldatia.one.app.tools.pdf.bean;

/**
 * Answer of /api/v1/qiniu/upload_token: the token a PDF upload must carry.
 */
public class UploadTokenResponse {

    public String data;
}
