// Stand-in for the boohee uploader library's Picture: a local image and, once uploaded, the storage's answer in extraData.
package boohee.lib.uploader.model;

import org.json.JSONObject;

public class Picture {
    public String path;
    public int width;
    public int height;
    public long originalSize;
    public JSONObject extraData;
}
