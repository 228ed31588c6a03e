/*
 * Builds Umeng share content (UMImage, UMVideo, UMWeb, UMMin) from resource ids, URLs, paths,
 * bitmaps or files, and sends it to Weibo, WeChat, WeChat Moments, QQ or Qzone. The shareImage and
 * shareLink entry points open a bottom share board through share(...), and its click callback
 * hands off to one shareToX method per platform. The xxx2Platform methods skip the board and
 * dispatch straight from a SHARE_MEDIA argument. Each shareToX chooses what to attach from the
 * SHARE_TYPE_* value and falls back to ShareListener, which only shows toasts. Mini-program cards
 * go through UMMin or, in shareWXMiniProgram, directly through the WeChat SDK, while shareWeChat
 * and shareWeChatCircle skip both SDKs and launch explicit intents; the class holds no state.
 */
package com.veldatia.one.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.veldatia.core.http.BlackTech;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.model.ShareText;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.UriProviderUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.belnofen.common_library.common.UserRepositoryV2;
import com.belnofen.common_library.net.StatusRepository;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 分享
 */
public class ShareUtils {

    /**
     * These share types are read by the switch in every shareToX method: IMAGE attaches the
     * UMImage, VIDEO the UMVideo and LINK the UMWeb.
     */
    public static final  int    SHARE_TYPE_IMAGE        = 1;
    public static final  int    SHARE_TYPE_VIDEO        = 2;
    public static final  int    SHARE_TYPE_LINK         = 3;
    /**
     * shareToSina appends this to Weibo image text when the description does not already contain
     * the account handle; shareMiniProgram also appends it to the Weibo link description.
     */
    private static final String SHARE_SUFFIX            = " 感谢示例应用的陪伴@示例官方账号";
    /**
     * Toast text shown by checkWechat when the WeChat package is missing; CHECK_SHARE_QQ is the QQ
     * counterpart used by checkQQ.
     */
    private static final String CHECK_BIND_USER         = "请先安装微信";
    private static final String CHECK_SHARE_QQ          = "请先安装QQ";
    //微信小程序分享类型
    public static final  int    SHARE_TYPE_MINI_PROGRAM = 4;

    /**
     * This is the default Umeng callback whenever a caller passes no listener. It only shows a
     * toast for success, failure or cancel, and the toast is the same whichever platform reported
     * the result.
     */
    public static class ShareListener implements UMShareListener {

        /**
         * Nothing is shown when sharing starts; the user gets feedback only from the three outcome
         * callbacks.
         */
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            BHToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            BHToastUtil.show("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            BHToastUtil.show("取消分享");
        }
    }

    /**
     * @param activity
     * @param logoResource 资源文件
     */
    public static void shareImage(Activity activity, int logoResource) {
        // getUMImage(int) replaces ids of zero or below with the push drawable, and the board
        // opens with no video or link attached.
        share(activity, SHARE_TYPE_IMAGE, "", getUMImage(activity, logoResource), null,
                null);
    }

    /*
    *
    * @param activity
    * @param imagePath 网络图片或本地路径
    * */
    public static void shareImage(Activity activity, String imagePath) {
        // A path starting with http is loaded as a remote image, any other non-empty path is read
        // as a local file, and an empty path falls back to the push drawable.
        share(activity, SHARE_TYPE_IMAGE, "", getUMImage(activity, imagePath), null,
                null);
    }


    public static void shareImage(final Activity activity, String text, String logoPath) {
        // The text reaches only Weibo and Moments, because shareToWeChat ignores describe for
        // images and shareToQQ replaces it with the app name.
        share(activity, SHARE_TYPE_IMAGE, text, getUMImage(activity, logoPath), null,
                null);
    }

    /**
     * getUMImage swaps a null bitmap for the push drawable, so the board still opens with an
     * image.
     */
    public static void shareImage(final Activity activity, Bitmap bitmap) {
        share(activity, SHARE_TYPE_IMAGE, "", getUMImage(activity, bitmap), null,
                null);
    }

    public static void shareImage(final Activity activity, String text, Bitmap bitmap) {
        share(activity, SHARE_TYPE_IMAGE, text, getUMImage(activity, bitmap), null,
                null);
    }

    public static void shareImage(final Activity activity, File file) {
        share(activity, SHARE_TYPE_IMAGE, "", getUMImage(activity, file), null,
                null);
    }

    /**
     * Unlike shareImage(File), this path sets QUALITY compression through getLongUMImage; a null
     * or missing file still falls back to the push drawable.
     */
    public static void shareLongImage(final Activity activity, File file) {
        share(activity, SHARE_TYPE_IMAGE, "", getLongUMImage(activity, file, false), null,
                null);
    }

    /**
     * Ids of zero or below count as no image and map to R.drawable.push. The image is set as its
     * own thumbnail, and no compressStyle is set here, so the library's default applies.
     */
    protected static UMImage getUMImage(Activity activity, int resImage) {
        UMImage image;
        if (resImage <= 0) {
            image = new UMImage(activity, R.drawable.push);
        } else {
            image = new UMImage(activity, resImage);
        }
        image.setThumb(image);
        return image;
    }

    protected static UMImage getUMImage(Activity activity, String imagePath) {
        UMImage image = null;
        if (TextUtils.isEmpty(imagePath)) {
            image = new UMImage(activity, R.drawable.push);
        } else if (imagePath.startsWith("http") || imagePath.startsWith("https")) {
            image = new UMImage(activity, imagePath);
        } else {
            image = new UMImage(activity, new File(imagePath));
        }
        // Path and URL images get QUALITY compression, while getUMImage(File, boolean) uses SCALE.
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.setThumb(image);
        return image;
    }

    protected static UMImage getUMImage(Activity activity, Bitmap bitmap) {
        UMImage image;
        if (bitmap == null) {
            image = new UMImage(activity, R.drawable.push);
        } else {
            image = new UMImage(activity, bitmap);
        }
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.setThumb(image);
        return image;
    }

    /**
     * Uses the same fallback as getUMImage(File) but with QUALITY compression. The file must exist
     * at call time, otherwise the push drawable is shared instead.
     */
    protected static UMImage getLongUMImage(Activity activity, File file, boolean islong) {
        UMImage image;

        if (file != null && file.exists()) {
            image = new UMImage(activity, file);
        } else {
            image = new UMImage(activity, R.drawable.push);
        }

        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.setThumb(image);
        return image;
    }

    /**
     * Identical to getLongUMImage apart from SCALE compression; shareImage2Platform with a
     * ShareText chooses between the two by its islong flag.
     */
    protected static UMImage getUMImage(Activity activity, File file, boolean islong) {
        UMImage image;

        if (file != null && file.exists()) {
            image = new UMImage(activity, file);
        } else {
            image = new UMImage(activity, R.drawable.push);
        }

        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.setThumb(image);
        return image;
    }

    /**
     * Unlike the other File-based builders, this one leaves compressStyle untouched.
     */
    protected static UMImage getUMImage(Activity activity, File file) {
        UMImage image;

        if (file != null && file.exists()) {
            image = new UMImage(activity, file);
        } else {
            image = new UMImage(activity, R.drawable.push);
        }

        image.setThumb(image);
        return image;
    }

    protected static UMVideo getUMVideo(Activity activity, String title, String describe, String thumb, String videoUrl) {
        UMVideo video = null;
        // Returns null when videoUrl is empty. The thumbnail goes through getUMImage(String), so
        // an empty thumb still yields the push drawable.
        if (!TextUtils.isEmpty(videoUrl)) {
            video = new UMVideo(videoUrl);
            video.setTitle(title);
            video.setThumb(getUMImage(activity, thumb));
            video.setDescription(describe);
        }
        return video;
    }

    protected static UMWeb getUMWeb(Activity activity, String title, String describe, String thumb, String linkUrl) {
        UMWeb web = null;
        // Returns null for an empty linkUrl, and callers pass that null on unchanged as the LINK
        // media. Otherwise the card gets the title, the description and a thumbnail resolved by
        // getUMImage(String).
        if (!TextUtils.isEmpty(linkUrl)) {
            web = new UMWeb(linkUrl);
            web.setTitle(title);
            web.setThumb(getUMImage(activity, thumb));
            web.setDescription(describe);
        }
        return web;
    }

    protected static UMWeb getUMWeb(Activity activity, String title, String describe, int thumb, String linkUrl) {
        UMWeb web = null;
        // Works like the String variant, except the thumbnail comes from a resource id, and ids of
        // zero or below map to the push drawable.
        if (!TextUtils.isEmpty(linkUrl)) {
            web = new UMWeb(linkUrl);
            web.setTitle(title);
            web.setThumb(getUMImage(activity, thumb));
            web.setDescription(describe);
        }
        return web;
    }

    public static void shareLink(Activity activity, String title, String describe, String shareImg, String linkUrl, ShareBoardlistener shareBoardlistener) {
        // describe serves as both the Weibo text and the card description. The caller's listener
        // runs after the platform share on every board click, via the seven-argument share.
        share(activity, SHARE_TYPE_LINK, describe, getUMImage(activity, shareImg), null,
                getUMWeb(activity, title, describe, shareImg, linkUrl),shareBoardlistener);
    }

    /**
     * 微信分享小程序
     *
     * @param webpageUrl     URL地址
     * @param miniAppId      原始ID
     * @param miniAppPath    小程序地址
     * @param miniTitle      标题
     * @param miniContent    内容
     * @param miniAppImgUrl  缩略图地址
     * @param miniBigImgUrl  小程序卡片图片地址
     */
    public static void shareMiniProgram(final Activity activity, String webpageUrl, String miniAppId, String miniAppPath,
                                        String miniTitle, String miniContent, String miniAppImgUrl, String miniBigImgUrl) {
        // This value is read once, before the board opens. When it is non-empty, each platform
        // click also reports a food-detail share with that platform's source string.
        String foodName = (String) AppConfig.Companion.getInstance().getNoDelete("food_name");

        // The board sits at the bottom with no item background shape and a visible cancel button;
        // the indicator and title are hidden.
        ShareBoardConfig config=new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true );
        config.setIndicatorVisibility(false);
        config.setTitleVisibility(false);

        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Weibo gets a plain web link to webpageUrl with SHARE_SUFFIX added to the
                        // card description; shareToSina posts miniContent itself as the text.
                        if (share_media == SHARE_MEDIA.SINA) {
                            shareToSina(activity, ShareUtils.SHARE_TYPE_LINK, miniContent, null, null,
                                    getUMWeb(activity, miniTitle,
                                            miniContent + SHARE_SUFFIX, miniAppImgUrl, webpageUrl));
                            if (!TextUtils.isEmpty(foodName)) {
                                SensorsUtils.toShareFoodDetail(activity,activity.getString(R.string.source_weibo));
                            }
                        } else if (share_media == SHARE_MEDIA.WEIXIN) {
                            // checkWechat only shows a toast when WeChat is missing and does not
                            // stop the share. Only WeChat friends get the mini-program card, built
                            // with the big card image.
                            checkWechat(activity);
                            shareToWechatMiniProgram(activity, webpageUrl,
                                getUMImage(activity, miniBigImgUrl),
                                miniTitle, miniContent, miniAppPath,
                                miniAppId);
                            if (!TextUtils.isEmpty(foodName)) {
                                SensorsUtils.toShareFoodDetail(activity,activity.getString(R.string.source_wechat_friends));
                            }
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            checkWechat(activity);
                            // Moments gets an ordinary link card with the small image and no
                            // suffix, and a fresh ShareListener reports the result.
                            shareToCircle(activity, ShareUtils.SHARE_TYPE_LINK, miniContent,null,
                                    null, getUMWeb(activity, miniTitle,
                                            miniContent, miniAppImgUrl,
                                            webpageUrl),
                                    new ShareListener());
                            if (!TextUtils.isEmpty(foodName)) {
                                SensorsUtils.toShareFoodDetail(activity,activity.getString(R.string.source_wechat_moments));
                            }
                        } else if (share_media == SHARE_MEDIA.QQ) {
                            // QQ gets the same warn-and-continue check, then a web link card like
                            // Moments.
                            checkQQ(activity);
                            shareToQQ(activity, ShareUtils.SHARE_TYPE_LINK, miniContent, null,
                                    null, getUMWeb(activity, miniTitle,
                                            miniContent, miniAppImgUrl,
                                            webpageUrl),
                                    new ShareListener());
                            if (!TextUtils.isEmpty(foodName)) {
                                SensorsUtils.toShareFoodDetail(activity,activity.getString(R.string.source_qq));
                            }
                        }
                    }
                }).open(config);
    }

    /**
     * 分享小程序到微信
     * @param webpageUrl   跳转地址(URL)
     * @param shareImage   图片
     * @param shareTitle   标题
     * @param shareDesc    描述
     * @param sharePath    跳转地址(小程序)
     * @param originalId   小程序原始ID
     */
    public static void shareToWechatMiniProgram(Activity activity, String webpageUrl, UMImage shareImage, String shareTitle, String shareDesc,
                                                String sharePath, String originalId) {

        // webpageUrl is the UMMin constructor argument, while the path and the original id (set
        // through setUserName) point the card at the mini program. The share goes only to WeChat
        // friends, and ShareListener reports the result.
        UMMin umMin = new UMMin(webpageUrl);
        umMin.setThumb(shareImage);
        umMin.setTitle(shareTitle);
        umMin.setDescription(shareDesc);
        umMin.setPath(sharePath);
        umMin.setUserName(originalId);

        new ShareAction(activity)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new ShareListener()).share();

    }

    public static void share2Platform(Activity activity, String title, String describe, String shareImg, String linkUrl, SHARE_MEDIA platform) {
        // The image and the web card are built once, before dispatch. For LINK shares every
        // shareToX attaches only the web card, and platforms other than the four listed do
        // nothing.
        UMImage umImage = getUMImage(activity, shareImg);
        UMWeb umWeb = getUMWeb(activity, title, describe, shareImg, linkUrl);
        if (platform == SHARE_MEDIA.SINA) {
            shareToSina(activity, SHARE_TYPE_LINK, describe, umImage, null, umWeb);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            checkWechat(activity);
            shareToWeChat(activity, SHARE_TYPE_LINK, describe, umImage, null, umWeb, new ShareListener());
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            checkWechat(activity);
            shareToCircle(activity, SHARE_TYPE_LINK, describe, umImage, null, umWeb, new ShareListener());
        } else if (platform == SHARE_MEDIA.QQ) {
            checkQQ(activity);
            shareToQQ(activity, SHARE_TYPE_LINK, describe, umImage, null, umWeb, new ShareListener());
        }
    }

    public static void shareImage2Platform(Activity activity, File filePath, SHARE_MEDIA platform) {
        // Delegates with an empty text, so Weibo posts the app name and Moments gets an empty
        // caption.
        shareImage2Platform(activity, filePath, "", platform);
    }

    public static void shareImage2Platform(Activity activity, File filePath, String text, SHARE_MEDIA platform) {
        // Always uses QUALITY compression via getLongUMImage and also handles Qzone, which, like
        // QQ, posts the app name as its text.
        UMImage umImage = getLongUMImage(activity, filePath, true);

        if (platform == SHARE_MEDIA.SINA) {
            shareToSina(activity, SHARE_TYPE_IMAGE, text, umImage, null, null);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            checkWechat(activity);
            shareToWeChat(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            checkWechat(activity);
            shareToCircle(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        } else if (platform == SHARE_MEDIA.QQ) {
            checkQQ(activity);
            shareToQQ(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        } else if (platform == SHARE_MEDIA.QZONE) {
            checkQQ(activity);
            shareToQZOne(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        }
    }

    public static void openSina(Activity activity, String shareText) {
        // Posts text only to Weibo, with an empty text replaced by the app name. No suffix is
        // added because shareToSina is not used.
        UMShareListener mShareListener = new ShareListener();
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(mShareListener);
        shareAction.withText(TextUtils.isEmpty(shareText) ? activity.getString(R.string.app_name) : shareText);
        shareAction.share();
    }

    public static void shareImage2Platform(Activity activity, File filePath, ShareText text, SHARE_MEDIA platform, boolean islong, UMShareListener mShareListener) {
        UMImage umImage;
        // islong selects QUALITY compression (getLongUMImage) over SCALE (getUMImage with a flag).
        // Both fall back to the push drawable when the file is null or missing.
        if (islong) {
            umImage = getLongUMImage(activity, filePath, true);
        } else {
            umImage = getUMImage(activity, filePath, true);

        }
        // A null ShareText is replaced with a default-built one, so the getters below always have
        // an object to call.
        if (text == null) {
            text = new ShareText.Builder().build();
        }
        if (platform == SHARE_MEDIA.SINA) {
            // Weibo and Moments use their platform-specific texts from ShareText. WeChat friends,
            // QQ and Qzone get an empty string, and QQ and Qzone substitute the app name for
            // images anyway. Each shareToX replaces a null mShareListener with ShareListener.
            shareToSina(activity, SHARE_TYPE_IMAGE, text.getWeiboShareText(), umImage, null, null, "", mShareListener);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            checkWechat(activity);
            shareToWeChat(activity, SHARE_TYPE_IMAGE, "", umImage, null, null, mShareListener);
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            checkWechat(activity);
            shareToCircle(activity, SHARE_TYPE_IMAGE, text.getWechartShareText(), umImage, null, null, mShareListener);
        } else if (platform == SHARE_MEDIA.QQ) {
            checkQQ(activity);
            shareToQQ(activity, SHARE_TYPE_IMAGE, "", umImage, null, null, mShareListener);
        } else if (platform == SHARE_MEDIA.QZONE) {
            checkQQ(activity);
            shareToQZOne(activity, SHARE_TYPE_IMAGE, "", umImage, null, null, mShareListener);
        }
    }

    public static void shareShortImage2Platform(Activity activity, File filePath, String text, SHARE_MEDIA platform) {

        // Always uses SCALE compression, the counterpart of shareImage2Platform(File, String,
        // SHARE_MEDIA), which uses QUALITY; Qzone is handled here too.
        UMImage umImage = getUMImage(activity, filePath, true);
        if (platform == SHARE_MEDIA.SINA) {
            shareToSina(activity, SHARE_TYPE_IMAGE, text, umImage, null, null);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            checkWechat(activity);
            shareToWeChat(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            checkWechat(activity);
            shareToCircle(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        } else if (platform == SHARE_MEDIA.QQ) {
            checkQQ(activity);
            shareToQQ(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        } else if (platform == SHARE_MEDIA.QZONE) {
            checkQQ(activity);
            shareToQZOne(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        }
    }

    public static void shareLinkPlatform(Activity activity, String shareImg, String title, String describe, String linkUrl, SHARE_MEDIA media) {

        // The UMWeb is built inside the branch that runs, so one card is made per call; Qzone and
        // any other platform are ignored.
        UMImage umImage = getUMImage(activity, shareImg);
        if (media == SHARE_MEDIA.SINA) {
            shareToSina(activity, SHARE_TYPE_LINK, describe, umImage, null, getUMWeb(activity, title, describe, shareImg, linkUrl));
        } else if (media == SHARE_MEDIA.WEIXIN) {
            checkWechat(activity);
            shareToWeChat(activity, SHARE_TYPE_LINK, describe, umImage, null, getUMWeb(activity, title, describe, shareImg, linkUrl)
                    , new ShareListener());
        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            checkWechat(activity);
            shareToCircle(activity, SHARE_TYPE_LINK, describe, umImage, null, getUMWeb(activity, title, describe, shareImg, linkUrl)
                    , new ShareListener());
        } else if (media == SHARE_MEDIA.QQ) {
            checkQQ(activity);
            shareToQQ(activity, SHARE_TYPE_LINK, describe, umImage, null, getUMWeb(activity, title, describe, shareImg, linkUrl)
                    , new ShareListener());
        }

    }

    public static void shareImage2Platform(Activity activity, String text, String filePath, SHARE_MEDIA platform) {

        // filePath is a string here, so URLs and local paths both go through getUMImage(String);
        // this variant does not handle Qzone.
        UMImage umImage = getUMImage(activity, filePath);
        if (platform == SHARE_MEDIA.SINA) {
            shareToSina(activity, SHARE_TYPE_IMAGE, text, umImage, null, null);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            checkWechat(activity);
            shareToWeChat(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            checkWechat(activity);
            shareToCircle(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        } else if (platform == SHARE_MEDIA.QQ) {
            checkQQ(activity);
            shareToQQ(activity, SHARE_TYPE_IMAGE, text, umImage, null, null, new ShareListener());
        }
    }


    public static void shareLink(Activity activity, String title, String describe, int thumb, String linkUrl) {
        // This variant takes a resource-id thumbnail and uses the six-argument share, which sends
        // no analytics and takes no caller listener.
        share(activity, SHARE_TYPE_LINK, describe, getUMImage(activity, thumb), null,
                getUMWeb(activity, title, describe, thumb, linkUrl));
    }

    protected static void share(final Activity activity, int shareType, String describe,
                                UMImage image, UMVideo video, UMWeb web) {

        // Styled with a white board and white items and a grey cancel button, unlike the
        // seven-argument share, which uses no item background shape.
        ShareBoardConfig config=new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundColor(ContextCompat.getColor(activity,R.color.white));
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        config.setCancelButtonTextColor(ContextCompat.getColor(activity,R.color.color_A8ACBC));
        config.setCancelButtonBackground(ContextCompat.getColor(activity,R.color.color_EEEFF3));
        config.setShareboardBackgroundColor(ContextCompat.getColor(activity,R.color.white));
        config.setTitleVisibility(false);

        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.SINA,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The media objects are captured from the enclosing call and reused for
                        // whichever platform is tapped; each tap creates a fresh ShareListener for
                        // its toast.
                        if (share_media == SHARE_MEDIA.SINA) {
                            shareToSina(activity, shareType, describe, image, video, web);
                        } else if (share_media == SHARE_MEDIA.WEIXIN) {
                            checkWechat(activity);
                            shareToWeChat(activity, shareType, describe, image, video, web, new ShareListener());
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            checkWechat(activity);
                            shareToCircle(activity, shareType, describe, image, video, web, new ShareListener());
                        } else if (share_media == SHARE_MEDIA.QQ) {
                            checkQQ(activity);
                            shareToQQ(activity, shareType, describe, image, video, web, new ShareListener());
                        }
                    }
                }).open(config);
    }

    protected static void share(final Activity activity, int shareType, String describe,
                                UMImage image, UMVideo video, UMWeb web,final ShareBoardlistener shareBoardlistener) {

        // Uses the same board layout as shareMiniProgram.
        ShareBoardConfig config=new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        config.setTitleVisibility(false);

        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.SINA,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                       // Each click runs in this order: analytics via SensorsUtils.toShareStatus,
                       // then the install check and the platform share, and only then the caller's
                       // listener. The listener runs even when the install check has shown its
                       // warning.
                       if (share_media == SHARE_MEDIA.SINA) {
                            SensorsUtils.toShareStatus(activity,activity.getString(R.string.source_weibo));
                            shareToSina(activity, shareType, describe, image, video, web);
                        } else if (share_media == SHARE_MEDIA.WEIXIN) {
                            SensorsUtils.toShareStatus(activity,activity.getString(R.string.source_wechat_friends));
                            checkWechat(activity);
                            shareToWeChat(activity, shareType, describe, image, video, web, new ShareListener());
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            SensorsUtils.toShareStatus(activity,activity.getString(R.string.source_wechat_moments));
                            checkWechat(activity);
                            shareToCircle(activity, shareType, describe, image, video, web, new ShareListener());
                        } else if (share_media == SHARE_MEDIA.QQ) {
                            SensorsUtils.toShareStatus(activity,activity.getString(R.string.source_qq));
                            checkQQ(activity);
                            shareToQQ(activity, shareType, describe, image, video, web, new ShareListener());
                        }
                       // A null caller listener is allowed and simply skipped.
                       if (shareBoardlistener!=null){
                           shareBoardlistener.onclick(snsPlatform,share_media);
                       }

                    }
                }).open(config);
    }

    protected static void checkWechat(final Activity activity) {
        // Looks up the WeChat package and shows a toast if it is absent. It returns nothing, so
        // callers go on to share regardless.
        if (!AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
            BHToastUtil.show(CHECK_BIND_USER);
        }
    }

    protected static void checkQQ(final Activity activity) {
        // Shows the same warning-only toast for the QQ package.
        if (!AppUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            BHToastUtil.show(CHECK_SHARE_QQ);
        }
    }

    protected static void shareToSina(final Activity activity, int shareType, String describe,
                                      UMImage image, UMVideo video, UMWeb web) {
        // Passes an empty suffix, which shareToSina replaces with SHARE_SUFFIX unless describe
        // already contains the account handle.
        shareToSina(activity, shareType, describe, image, video, web, "", new ShareListener());
    }

    /**
     * 新浪微博
     *
     * @param activity  上下文
     * @param shareType 分享媒介 {@link #SHARE_TYPE_IMAGE,#SHARE_TYPE_VIDEO,#SHARE_TYPE_LINK}
     * @param describe  描述
     * @param image     图片
     * @param video     视频
     * @param web       链接
     * @param suffix    后缀
     */
    protected static void shareToSina(final Activity activity, int shareType, String describe, UMImage image,
                                      UMVideo video, UMWeb web, String suffix, UMShareListener mShareListener) {
        // 判断分享内容是否已经包含后缀
        if (TextUtils.isEmpty(describe) || describe.contains("@示例官方账号") == false) {
            // For example, describe "Nice meal" lacks the handle, so suffix becomes SHARE_SUFFIX
            // and an image share posts "Nice meal" followed by it. A describe that already
            // contains the handle keeps the caller's suffix, which the shown callers pass as an
            // empty string.
            suffix = SHARE_SUFFIX;
        }

        String shareText;
        if (mShareListener == null) {
            mShareListener = new ShareListener();
        }
        // The platform and callback are fixed before any content is attached. share() still runs
        // for an unknown shareType, with nothing attached.
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(mShareListener);

        switch (shareType) {
            case SHARE_TYPE_IMAGE:
                // Only image shares use the suffix, and an empty describe sends the app name
                // without it. Video and link shares send describe unchanged.
                shareText = TextUtils.isEmpty(describe) ? activity.getString(R.string.app_name) : describe + suffix;
                shareAction.withText(shareText).withMedia(image);
                break;
            case SHARE_TYPE_VIDEO:
                shareAction.withText(describe).withMedia(video);
                break;
            case SHARE_TYPE_LINK:
                shareAction.withText(describe);
                shareAction.withMedia(web);
                break;
            default:
                break;
        }
        shareAction.share();
    }

    protected static void shareToWeChat(final Activity activity, int shareType, String describe,
                                        UMImage image, UMVideo video, UMWeb web, UMShareListener mShareListener) {
        if (mShareListener == null) {
            mShareListener = new ShareListener();
        }
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mShareListener);

        // WeChat friends get no text with image or link shares, so describe is used only for
        // video.
        switch (shareType) {
            case SHARE_TYPE_IMAGE:
                shareAction.withMedia(image);
                break;
            case SHARE_TYPE_VIDEO:
                shareAction.withText(describe).withMedia(video);
                break;
            case SHARE_TYPE_LINK:
                shareAction.withMedia(web);
                break;
        }
        shareAction.share();
    }

    protected static void shareToCircle(final Activity activity, int shareType, String describe,
                                        UMImage image, UMVideo video, UMWeb web, UMShareListener mShareListener) {
        if (mShareListener == null) {
            mShareListener = new ShareListener();
        }
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback
                (mShareListener);
        switch (shareType) {
            case SHARE_TYPE_IMAGE:
                // For Moments images, an empty or null describe becomes an empty caption; links
                // carry only the web card.
                shareAction.withText(TextUtils.isEmpty(describe) ? "" : describe).withMedia(image);
                break;
            case SHARE_TYPE_VIDEO:
                shareAction.withText(describe).withMedia(video);
                break;
            case SHARE_TYPE_LINK:
                shareAction.withMedia(web);
                break;
        }
        shareAction.share();
    }

    protected static void shareToQQ(final Activity activity, int shareType, String describe,
                                    UMImage image, UMVideo video, UMWeb web, UMShareListener mShareListener) {
        if (mShareListener == null) {
            mShareListener = new ShareListener();
        }
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(mShareListener);

        // For images QQ ignores describe and uses the app name instead; links carry only the web
        // card. shareToQZOne mirrors this for Qzone.
        switch (shareType) {
            case SHARE_TYPE_IMAGE:
                // 图片与应用名称一起发送
                shareAction.withText(activity.getString(R.string.app_name));
                shareAction.withMedia(image);
                break;
            case SHARE_TYPE_VIDEO:
                shareAction.withText(describe).withMedia(video);
                break;
            case SHARE_TYPE_LINK:
                shareAction.withMedia(web);
                break;
        }
        shareAction.share();
    }


    protected static void shareToQZOne(final Activity activity, int shareType, String describe,
                                       UMImage image, UMVideo video, UMWeb web, UMShareListener mShareListener) {
        if (mShareListener == null) {
            mShareListener = new ShareListener();
        }
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(mShareListener);

        switch (shareType) {
            case SHARE_TYPE_IMAGE:
                // 图片与应用名称一起发送
                shareAction.withText(activity.getString(R.string.app_name));
                shareAction.withMedia(image);
                break;
            case SHARE_TYPE_VIDEO:
                shareAction.withText(describe).withMedia(video);
                break;
            case SHARE_TYPE_LINK:
                shareAction.withMedia(web);
                break;
        }
        shareAction.share();
    }

    public static void share(final Context context, final PostViewModel postVm) {
        // A null post is only logged, and no board opens.
        if (postVm == null) {
            Helper.showLog("share", "---> post is null");
            return;
        }

        String url = postVm.baseVM.shareUrl;
        // 如果分享链接为空则使用这种方式
        if (TextUtils.isEmpty(url)) {
            // When the post has no share URL, a fallback URL is built from the post id.
            url = "http://shop.example/store/pages/status_details?id=" + postVm.baseVM.id;
        }
        String privacyStr = "";
        // A non-empty share tag from UserRepositoryV2 is placed in front of the post text.
        String shareTag = UserRepositoryV2.getShareTag();
        if (!TextUtils.isEmpty(shareTag)) {
            privacyStr = shareTag;
        }

        String content = "";
        // Bodies of 118 characters or fewer are kept whole. From 119 characters on,
        // TimeLineUtility.getCustomCutOff, given 116, picks the cut index and "..." is appended.
        // For example, a 200-character body becomes the tag, the body up to the returned index,
        // and "...".
        if (TextUtils.isEmpty(postVm.baseVM.bodyRichText)) {
            content += privacyStr;
        } else if (postVm.baseVM.bodyRichText.length() < 119) {
            content = privacyStr + postVm.baseVM.bodyRichText;
        } else {
            int index = TimeLineUtility.getCustomCutOff(116,
                    TimeLineUtility.convertNormalStringToSpannableString(postVm.baseVM.bodyRichText), true);
            content = privacyStr + postVm.baseVM.bodyRichText.substring(0, index) + "...";
        }

        // content becomes the card title. describe adds a thanks line after a blank line and
        // becomes the card description and the Weibo text. Because it contains the account handle,
        // shareToSina adds no further suffix.
        String describe = content + "\n\n" + "感谢我身边的营养专家@示例官方账号";
        String pic = "";
        // The post's first image becomes the card thumbnail, or a fixed logo URL when the post has
        // none.
        if (DataUtils.isEmpty(postVm.nineImgUrls)) {
            pic = "http://up.example/house/u/APP/logo_256.png";
        } else {
            pic = postVm.nineImgUrls.get(0).middle_url;
        }

        if (!TextUtils.isEmpty(pic)) {
            // Each | character is replaced by its percent-encoded form %7C before the URL reaches
            // UMImage.
            pic = pic.replaceAll("\\|", "%7C");
        }

        // The cast requires context to be an Activity, or a ClassCastException is thrown. The
        // listener runs after each platform share and records it through StatusRepository, with
        // the post id cast to int. Both callbacks are empty, so a failed record has no visible
        // effect.
        shareLink((Activity) context, content, describe, pic, url, new ShareBoardlistener() {
            @Override
            @SuppressLint("CheckResult")
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                StatusRepository.INSTANCE.addShareRecord(convertToApiPlatformTag(share_media), (int) postVm.baseVM.id, "post")
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
            }
        });
    }

    public static int convertToApiPlatformTag(SHARE_MEDIA share_media) {
        // Maps board platforms to the integer tags sent with share records: Weibo 3, WeChat 2,
        // Moments 1, QQ 4, and -1 for anything else.
        if (share_media == SHARE_MEDIA.SINA) {
            return 3;
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            return 2;
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return 1;
        } else if (share_media == SHARE_MEDIA.QQ) {
            return 4;
        }
        return -1;
    }

    /*
  * 直接分享到微信朋友圈
  * */
    public static void shareWeChatCircle(Activity context, File imagePath) {
        // Targets WeChat's timeline share screen by explicit component, so no chooser appears. If
        // that component is absent, startActivityForResult throws ActivityNotFoundException.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = null;
            try {
                uri = Uri.parse(MediaStore.Images.Media.insertImage(
                        context.getContentResolver(),
                        imagePath.getAbsolutePath(), "share.jpg", null));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            imageUris.add(uri);
        } else {
            imageUris.add(UriProviderUtils.INSTANCE.getUri(context, imagePath));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivityForResult(intent, 666);
    }


    /**
     * 微信分享小程序
     *
     * @param context      上下文
     * @param webpageUrl   兼容低版本的网页链接
     * @param path         小程序的路径
     * @param userName     小程序的原始ID
     * @param shareTitle   分享的标题
     * @param imageUrl     分享的图片链接
     */
    public static void shareWXMiniProgram(Context context, String webpageUrl, String path, String userName,
                                          String shareTitle, String imageUrl) {

        // A new SDK client is created on every call, and the message is assembled only after the
        // image download succeeds; a failed download shows a retry toast instead.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // The mini-program type depends on whether BlackTech reports the production API.
        if (BlackTech.isApiProduction()) {
            miniProgram.miniprogramType = 0;
        } else {
            miniProgram.miniprogramType = 2;
        }

        miniProgram.webpageUrl = webpageUrl;      // 兼容低版本的网页链接
        miniProgram.path = path;        // 小程序的路径
        miniProgram.userName = userName;   // 原始id
        ImageLoaderProxy.downLoadToBitmap(imageUrl).subscribe(bitmap -> {

            // Title and description are both set to shareTitle.
            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = shareTitle;                    // 标题
            msg.description = shareTitle;

            // The downloaded bitmap is JPEG-compressed into baos, and its bytes become the message
            // thumbnail.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = baos.toByteArray();
            int length = bytes.length;
            if (length > 0) {
                int options = (int) (131072 / (length * 1.0f) * 100);
                if (options > 1) options -= 1;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            }
            msg.thumbData = baos.toByteArray();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram";
            req.message = msg;
            // WXSceneSession sends the card to a chat, and the boolean from sendReq is only
            // printed.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            boolean result = api.sendReq(req);
            System.out.println(result);
        } ,throwable -> BHToastUtil.show("分享失败，请稍后重试!"));
    }

    /**
     * 直接分享图片给微信好友
     */
    public static void shareWeChat(Activity activity, File imagePath) {
        Intent intent = new Intent();
        // Works the same way as shareWeChatCircle but targets WeChat's screen for sending images
        // to a friend, including the MediaStore step on Android N and later.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = null;
            try {
                uri = Uri.parse(MediaStore.Images.Media.insertImage(
                        activity.getContentResolver(),
                        imagePath.getAbsolutePath(), "share.jpg", null));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            imageUris.add(uri);
        } else {
            imageUris.add(UriProviderUtils.INSTANCE.getUri(activity, imagePath));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        activity.startActivityForResult(intent, 666);
    }
}
