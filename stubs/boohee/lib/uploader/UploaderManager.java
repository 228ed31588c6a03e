// Stand-in for the boohee uploader library's UploaderManager: copies the image into a folder of the build's target/ (as the old Qiniu stand-in's IO does) and answers the picture with {key, hash, url} in extraData.
package boohee.lib.uploader;

import boohee.lib.uploader.model.Picture;
import boohee.lib.uploader.utils.PictureParser;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.config.Conf;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.InputStreamAt;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

public class UploaderManager {

    /** Uploads the image at path under "prefix/"; callbacks come on the main thread. */
    public static void upload(String prefix, String path, final OnUploadListener listener) {
        listener.onStart();
        final Picture picture = PictureParser.parsePictureFromPath(path);
        if (picture == null) {
            listener.onFailed("not an image: " + path);
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            listener.onFailed(e.getMessage());
            return;
        }
        IO.put(Conf.getToken(), Conf.getUploadFileName(prefix), new InputStreamAt(data), new PutExtra(),
                new JSONObjectRet() {
                    @Override
                    public void onSuccess(JSONObject resp) {
                        picture.extraData = resp;
                        listener.onProgress(100);
                        listener.onSuccess(Collections.singletonList(picture));
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        listener.onFailed(ex.getMessage());
                    }
                });
    }
}
