// Stand-in for the boohee uploader library's OnUploadListener.
package boohee.lib.uploader;

import boohee.lib.uploader.model.Picture;

import java.util.List;

public interface OnUploadListener {
    void onStart();

    void onProgress(int percent);

    void onSuccess(List<Picture> pictures);

    void onFailed(String message);
}
