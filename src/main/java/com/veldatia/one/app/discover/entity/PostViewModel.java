/*
 * Builds the view model for one post: a base timeline model, then either a video model or a plain
 * attachment model, the photo list, and recommended videos converted recursively with the same
 * belongUI. A null post leaves every field null. deepClone copies the whole tree through a JSON
 * round trip.
 */
package com.veldatia.one.app.discover.entity;

import android.text.TextUtils;

import com.veldatia.core.util.DataUtils;
import com.google.gson.Gson;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.tools.Photo;

import java.util.ArrayList;
import java.util.List;

public class PostViewModel {

    public BaseTimelineViewModel     baseVM;
    public AttachmentViewModel       attachmentVM;
    public VideoViewModel            videoVM;
    public List<Photo>               nineImgUrls;
    public List<PostViewModel>       recommendVideos;

    public PostViewModel(Post post, @BaseTimelineViewModel.TypeBelongUI String belongUI) {
        // All fields stay null here; hasImage still works and returns false.
        if (post == null) {
            return;
        }
        baseVM = new BaseTimelineViewModel(post, belongUI);
        // Video is chosen only for type video with a non-empty cover; a video without a cover
        // falls through to AttachmentViewModel with type video.
        if (post.attachments != null && "video".equals(post.attachments.type) && !TextUtils
                .isEmpty(post.attachments.cover)) {
            videoVM = new VideoViewModel(post.attachments.url, post.attachments.cover, post.id);

        } else if (post.attachments != null) {
            attachmentVM = new AttachmentViewModel(post.attachments.pic, post.attachments.title,
                    post.attachments.url, post.attachments.type);
        }
        // Keeps the post's own list reference; null when there are no photos.
        if (!DataUtils.isEmpty(post.photos)) {
            nineImgUrls = post.photos;
        }
        if (!DataUtils.isEmpty(post.recommend_videos)) {
            recommendVideos = new ArrayList<>();
            // Each recommended post becomes its own PostViewModel through this constructor, so a
            // null entry yields a model with all fields null.
            for (Post recommendVideo : post.recommend_videos) {
                recommendVideos.add(new PostViewModel(recommendVideo, belongUI));
            }
        }
    }

    /**
     * True for photos or a video cover; an attachment image does not count.
     */
    public boolean hasImage() {
        return (!DataUtils.isEmpty(nineImgUrls)) || (videoVM != null && !TextUtils.isEmpty
                (videoVM.coverImgUrl));
    }

    // 通过 Gson 序列化再反序列化实现深拷贝
    public PostViewModel deepClone() {
        // Gson skips static fields, so only the instance fields are copied and the copy is built
        // without running this constructor.
        String jsonStr = new Gson().toJson(this);
        return new Gson().fromJson(jsonStr, PostViewModel.class);
    }
}
