/*
 * Fetches startup splash data and saves its ad id, flag, image URL, link and title to
 * OnePreference. It also stores the first pop-up ad and may download video ads. The downloads run
 * only when video ads exist and the context is a BaseActivity, using that activity's coroutine
 * scope. The callback passed in is never invoked, so results reach the app only through
 * OnePreference and VideoCache.
 */
package com.veldatia.one.app.food.request

import android.content.Context
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.core.http.handleError
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.app.common.net.BHNetwork
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.widgets.video.VideoCache
import com.veldatia.one.model.Splash
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

class StartUpWithAdvertRequest : BHNetwork<Splash>() {
    public override fun request(context: Context?, callback: IResponseCallback<Splash>?) {
        BooheeClient.build("status")
            .get(
                "/api/v1/app_square/start_up_with_ad", object : JsonCallback() {
                    public override fun ok(json: JSONObject?) {
                        json?.let { jo ->
                            val splash =
                                FastJsonUtils.fromJson(jo, Splash::class.java) ?: return@let

                            // The application context is used instead of the passed one, so the
                            // preference writes do not depend on that context, which may be null.
                            val preference = OnePreference.getInstance(MyApplication.getContext())
                            preference.setLoadingAdId(splash.id.toString())
                            preference.setLoadingIsAd(splash.is_ad)
                            preference.setLoadingAdImgUrl(splash.start_up_url)
                            preference.setLoadingAdImgLink(splash.link)
                            preference.setLoadingAdTitle(splash.text)
                            // Only the first pop-up ad is kept, and it is written through a static
                            // setter rather than the instance used above.
                            if (!DataUtils.isEmpty(splash.pop_ads)) {
                                OnePreference.setPopAdvertisement(splash.pop_ads[0])
                            }
                            // Returning here comes after the preference writes, so a splash with
                            // no videos is still saved.
                            if (ListUtil.isEmpty(splash.video_ads)) return@let
                            // With any context other than a BaseActivity, including null, the
                            // videos are not fetched.
                            if (context is BaseActivity) {
                                context.coroutineSupport.launch {
                                    // Download exceptions are caught inside the coroutine and sent
                                    // to handleError, so they do not propagate out of the launched
                                    // job.
                                    try {
                                        VideoCache.downloadVideo(context, splash.video_ads)
                                    } catch (e: Exception) {
                                        handleError(e)
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }

                    // The empty override means a failed request changes nothing, and the stored
                    // values keep their earlier contents.
                    public override fun fail(message: String?) {
                    }
                }, context
            )
    }
}
