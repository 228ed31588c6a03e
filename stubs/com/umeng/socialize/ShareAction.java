// Stand-in for the Umeng share SDK's ShareAction: builds a share; share() and open() go to UMShareAPI's stand-in, which records and answers them.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The platforms passed here are ignored in this stub, unlike the Umeng SDK, which shows only
     * them on the share board.
     */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        UMShareAPI.record(new UMShareAPI.Request(UMShareAPI.KIND_SHARE, target, text, media));
        if (listener == null) {
            return;
        }
        listener.onStart(target);
        final boolean ok = UMShareAPI.shareSucceeds();
        UMShareAPI.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onResult(target);
                } else {
                    listener.onCancel(target);
                }
            }
        });
    }

    /** Opens the share board; a test's choice taps that platform, otherwise the board is dismissed. */
    public void open(ShareBoardConfig config) {
        UMShareAPI.record(new UMShareAPI.Request(UMShareAPI.KIND_BOARD, null, text, media));
        final SHARE_MEDIA choice = UMShareAPI.boardChoice();
        final ShareBoardlistener listener = boardListener;
        if (choice != null && listener != null) {
            UMShareAPI.post(new Runnable() {
                @Override
                public void run() {
                    listener.onclick(new SnsPlatform(choice), choice);
                }
            });
        }
    }
}
