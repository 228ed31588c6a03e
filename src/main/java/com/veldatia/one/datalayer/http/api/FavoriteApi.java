/*
 * Sends requests to add or remove favourite posts and to remove favourite articles. Each method
 * passes a StatusRepositoryV2 call to OldHttpHelperKt.subscribe together with the caller's context
 * and callback.
 */
package com.veldatia.one.datalayer.http.api;

import android.content.Context;

import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;
import com.belnofen.common_library.net.StatusRepositoryV2;

/**
 * Static wrappers for collecting posts and articles, over the status StatusRepositoryV2 singleton.
 */
public class FavoriteApi {

    /**
     * 收藏动态
     */
    public static void addFavoritePost(long postId, OkHttpCallback callback, Context context) {
        // Post ids go to the repository as strings, while deleteFavoriteArticle passes its int id
        // unchanged.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.addFavoritePost(String.valueOf(postId)), context, callback);
    }

    /**
     * 取消收藏动态
     */
    public static void deleteFavoritePost(long postId, OkHttpCallback callback, Context context) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.deleteFavoritePost(String.valueOf(postId)), context, callback);
    }

    /**
     * 取消收藏文章
     */
    public static void deleteFavoriteArticle(int articleId, OkHttpCallback callback, Context context) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.deleteFavoriteArticle(articleId), context, callback);
    }
}
