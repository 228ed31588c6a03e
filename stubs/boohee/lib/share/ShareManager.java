// Stand-in for the boohee share library's ShareManager: share requests are recorded in memory (tests read them) and go nowhere.
package boohee.lib.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareManager {

    private static final List<List<String>> requests = new ArrayList<>();

    public static void share(Context context, String title, String content, String url, String imageUrl) {
        record(title, content, url, imageUrl);
    }

    public static void share(Context context, String title, String content, String url, String[] imagePaths) {
        List<String> r = new ArrayList<>(Arrays.asList(title, content, url));
        if (imagePaths != null) {
            r.addAll(Arrays.asList(imagePaths));
        }
        record(r.toArray(new String[0]));
    }

    public static void shareLocalImage(Context context, String filePath) {
        record(null, null, null, filePath);
    }

    /** Each request as {title, content, url, image...}. */
    public static synchronized List<List<String>> getRequests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    private static synchronized void record(String... fields) {
        requests.add(Arrays.asList(fields));
    }
}
