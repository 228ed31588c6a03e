/*
 * Fetches the start-up splash and advert settings and saves them into OnePreference for later
 * screens. It also stores the first pop-up advert and starts caching video adverts in a coroutine.
 * The callback is never called on success or failure, so results reach the app only through
 * preferences and the video cache. A null body, a failed parse or a failed request leaves earlier
 * stored values in place.
 */
package com.veldatia.one.app.home.net.request

import android.content.Context
import com.veldatia.core.http.handleError
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.widgets.video.VideoCache
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.model.Splash
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

class StartUpWithAdvertRequest : BHNetwork<Splash>() {

    override fun request(context: Context?, callback: IResponseCallback<Splash>?) {
        StatusApi.get(context, "/api/v1/app_square/start_up_with_ad", null, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                if (jsonObject == null) return
                // A null parse result skips every write below.
                val ad = FastJsonUtils.fromJson(jsonObject, Splash::class.java)
                ad?.let {
                    // Each field is written through the application context, so the writes do not
                    // depend on the screen that started the request.
                    OnePreference.getInstance(MyApplication.getContext())
                            .loadingAdId = it.id.toString()
                    OnePreference.getInstance(MyApplication.getContext())
                            .loadingIsAd = it.is_ad
                    OnePreference.getInstance(MyApplication.getContext())
                            .loadingAdImgUrl = it.start_up_url
                    OnePreference.getInstance(MyApplication.getContext())
                            .loadingAdImgLink = it.link
                    OnePreference.getInstance(MyApplication.getContext())
                            .loadingAdTitle = it.text

                    // Only the first pop advert is stored, and the rest of the list is dropped.
                    if (!DataUtils.isEmpty(ad.pop_ads)) {
                        OnePreference.setPopAdvertisement(ad.pop_ads[0])
                    }

                    if (!ListUtil.isEmpty(ad.video_ads)) {
                        // Videos are downloaded only when the context is a BaseActivity, inside
                        // its coroutine support. Any other context skips the download.
                        when (context) {
                            is BaseActivity -> {
                                context.coroutineSupport.launch {
                                    // Download exceptions are handled and logged here so they do
                                    // not escape the coroutine.
                                    try {
                                        VideoCache.downloadVideo(context, ad.video_ads)
                                    } catch (e: Exception) {
                                        handleError(e)
                                        e.printStackTrace()
                                    }

                                }
                            }
                        }
                    }
                }

            }

            // Failures are ignored, leaving earlier preference values unchanged.
            override fun fail(message: String?) {

            }
        })
    }
}
