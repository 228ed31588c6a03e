package com.veldatia.utils;

import com.veldatia.core.util.file.FileUtils;

/**
 * The older API clients' signing: core's Coder and MD5 as lower-case hex.
 */
public class Coder extends com.veldatia.core.util.Coder {

    public static String encryptMD5(String text) {
        return FileUtils.md5(text);
    }
}
