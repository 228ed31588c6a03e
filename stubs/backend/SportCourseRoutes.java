/* Stand-in for the app's backend server: a sport course's training days and their video files, kept in the store. */
package backend;

import java.util.Map;

/**
 * A training day (bingo /api/v1/sports_days/{id}) is a record of the store's "sports_days" ({id, name, description,
 * calory, duration, tips, video_url, pic_url}); a video file (GET /videos/{name}, on any host) is the "content" of
 * the "videos" record with that name. Tests put both there.
 */
public class SportCourseRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("GET", "bingo", "/api/v1/sports_days/{id}", call -> {
            Map<String, Object> day = store.find("sports_days", "id", call.arg(0));
            if (day == null) return new BackendServer.Reply(404, BackendServer.error("课程不存在"));
            return day;
        });

        server.on("GET", "*", "/videos/{name}", call -> {
            Map<String, Object> video = store.find("videos", "name", call.arg(0));
            if (video == null) return new BackendServer.Reply(404, BackendServer.error("视频不存在"));
            return String.valueOf(video.get("content"));
        });
    }
}
