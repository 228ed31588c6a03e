/*
 * Static calls for the challenge features of the status host. Each method builds a path from
 * CHALLENGES or CLOCK_OUTS plus ids, adds paging or body parameters, and hands the caller's
 * JsonCallback to the request. Every method but one goes through client().get or client().post.
 * Withdrawing a clock-out envy instead builds a DELETE request by hand, puts the token and user
 * key in its query string, and queues it on RequestManager. No state is kept between calls.
 */
package com.veldatia.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.RequestManager;
import com.veldatia.core.http.client.BaseJsonRequest;
import com.veldatia.core.http.client.BooheeClient;

/**
 * The older challenges of the status service: the challenge list and home, joining, members and
 * discussion, the clock-out (punch) posts with their comments, envies and ranks, and the walking
 * challenge's steps, ranks and envies.
 */
public class ChallengeApi {

    /**
     * Host name given to BooheeClient.build and BooheeClient.getHost.
     */
    private static final String HOST = "status";
    /**
     * No trailing slash, so callers add "/" before an id.
     */
    private static final String CHALLENGES = "/api/v1/challenges";
    /**
     * Ends in a slash, so ids are appended directly: post 42's comments are
     * "/api/v1/clock_outs/42/comments".
     */
    private static final String CLOCK_OUTS = "/api/v1/clock_outs/";

    /**
     * Every request in this class obtains its client through this call.
     */
    private static BooheeClient client() {
        return BooheeClient.build(HOST);
    }

    /**
     * Shared by every paged list: getChallenges(2, 20, ...) sends page=2 and per_page=20.
     */
    private static JsonParams pageParams(int page, int perPage) {
        JsonParams params = new JsonParams();
        params.put("page", page);
        params.put("per_page", perPage);
        return params;
    }

    public static void getChallenges(int page, int perPage, Context context, JsonCallback callback) {
        client().get(CHALLENGES, pageParams(page, perPage), callback, context);
    }

    public static void getUserGuideChallenges(int page, int perPage, Context context, JsonCallback callback) {
        client().get(CHALLENGES + "/user_guide", pageParams(page, perPage), callback, context);
    }

    public static void getChallengeHistory(Context context, JsonCallback callback) {
        client().get(CHALLENGES + "/history", callback, context);
    }

    public static void getChallengeHome(int challengeId, Context context, JsonCallback callback) {
        client().get(CHALLENGES + "/" + challengeId, callback, context);
    }

    /**
     * A POST with no parameters; the challenge is named only in the path.
     */
    public static void joinChallenge(int challengeId, Context context, JsonCallback callback) {
        client().post(CHALLENGES + "/" + challengeId + "/join", null, callback, context);
    }

    public static void getChallengeMembers(int challengeId, int page, int perPage, Context context,
                                           JsonCallback callback) {
        client().get(CHALLENGES + "/" + challengeId + "/members", pageParams(page, perPage), callback, context);
    }

    /**
     * The discussion's posts older than previousId; 0 asks for the newest.
     */
    public static void getChallengePosts(int challengeId, int previousId, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        // previous_id is sent only when it is positive, so 0 or a negative id fetches the newest
        // posts.
        if (previousId > 0) {
            params.put("previous_id", previousId);
        }
        client().get(CHALLENGES + "/" + challengeId + "/posts", params, callback, context);
    }

    public static void getClockOuts(int challengeId, int page, int perPage, Context context, JsonCallback callback) {
        client().get(CHALLENGES + "/" + challengeId + "/clock_outs", pageParams(page, perPage), callback, context);
    }

    public static void createClockOut(int challengeId, JsonParams params, Context context, JsonCallback callback) {
        // params is passed as the body unchanged; its fields are chosen by the caller.
        client().post(CHALLENGES + "/" + challengeId + "/clock_outs", params, callback, context);
    }

    public static void getClockOutsRanks(int challengeId, int page, int perPage, Context context,
                                         JsonCallback callback) {
        client().get(CHALLENGES + "/" + challengeId + "/clock_outs/ranks", pageParams(page, perPage), callback,
                context);
    }

    public static void getClockOutsRanksHistory(int challengeId, int page, int perPage, Context context,
                                                JsonCallback callback) {
        client().get(CHALLENGES + "/" + challengeId + "/clock_outs/history_ranks", pageParams(page, perPage),
                callback, context);
    }

    public static void getClockOutComments(int postId, int page, int perPage, Context context, JsonCallback callback) {
        client().get(CLOCK_OUTS + postId + "/comments", pageParams(page, perPage), callback, context);
    }

    /**
     * The comment text is the only field sent.
     */
    public static void createClockOutComment(int postId, String content, Context context, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("content", content);
        client().post(CLOCK_OUTS + postId + "/comments", params, callback, context);
    }

    /**
     * Envies a clock-out post.
     */
    public static void createClockOutFeedback(int postId, Context context, JsonCallback callback) {
        // A POST with no body; the same path with DELETE withdraws the envy.
        client().post(CLOCK_OUTS + postId + "/feedbacks", null, callback, context);
    }

    /**
     * Withdraws the envy of a clock-out post.
     */
    public static void deleteClockOutFeedback(int postId, Context context, JsonCallback callback) {
        // The token and user key are read from preferences at call time. When no user is signed
        // in, both are sent as empty strings.
        String url = Uri.parse(client().getWebURL(CLOCK_OUTS + postId + "/feedbacks")).buildUpon()
                .appendQueryParameter("token", BaseUserRepository.getToken())
                .appendQueryParameter("user_key", BaseUserRepository.getUserKey())
                .build().toString();
        // The one callback object serves as both the success and the error listener. A plain
        // JsonCallback is used when the caller passes none.
        JsonCallback listener = callback != null ? callback : new JsonCallback();
        RequestManager.addRequest(new BaseJsonRequest(Request.Method.DELETE, url, BooheeClient.getHost(HOST), null,
                listener, listener), context);
    }

    public static void getWalkingRanks(int challengeId, int page, int perPage, Context context, JsonCallback callback) {
        client().get(CHALLENGES + "/" + challengeId + "/walkings/ranks", pageParams(page, perPage), callback,
                context);
    }

    public static void getWalkingRanksHistory(int challengeId, int page, int perPage, Context context,
                                              JsonCallback callback) {
        client().get(CHALLENGES + "/" + challengeId + "/walkings/history_ranks", pageParams(page, perPage),
                callback, context);
    }

    public static void uploadWalkingSteps(int challengeId, JsonParams params, Context context, JsonCallback callback) {
        client().post(CHALLENGES + "/" + challengeId + "/walkings", params, callback, context);
    }

    /**
     * Envies a walker of the challenge, or withdraws the envy when isFav (already envied).
     */
    public static void createWalkingFeedback(boolean isFav, int challengeId, int friendUserId, Context context,
                                             JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("user_id", friendUserId);
        // The walker's user id goes in the body. isFav selects which of the two feedback strings
        // is sent, and both go to the same POST path.
        params.put("feedback", isFav ? "hateful" : "envious");
        client().post(CHALLENGES + "/" + challengeId + "/walkings/feedbacks", params, callback, context);
    }
}
