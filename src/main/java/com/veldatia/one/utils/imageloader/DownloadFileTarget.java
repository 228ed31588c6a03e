package com.veldatia.one.utils.imageloader;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * The end target of a download-only load: the original-size file lands in Glide's disk cache; the
 * wrapping {@link ProgressTarget} hands it on.
 */
public class DownloadFileTarget extends SimpleTarget<File> {

    public DownloadFileTarget() {
        super(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
    }
}
