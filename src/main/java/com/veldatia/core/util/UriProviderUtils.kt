/*
 * Builds a shareable Uri for a file, or null if the context or the file is null.
 */
package com.veldatia.core.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider

import java.io.File

object UriProviderUtils {


    fun getUri(context: Context?, file: File?): Uri? {
        return context?.let {
            file?.let {
                // From Android N, exposing file URIs to other apps throws, so the FileProvider
                // authority supplies a content URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return FileProvider.getUriForFile(context, "com.veldatia.one.fileprovider", file)
                } else {

                    return Uri.fromFile(file)
                }
            }
        }
    }
}
