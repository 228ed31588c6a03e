/*
 * Wraps DineDiaryApi in a singleton that hands callers Observables for the eating-note home,
 * detail, tips, delete and save requests. Every method passes its arguments unchanged to the
 * DineDiaryApi method of the same name. It then composes the result with IOtoUITransformer before
 * returning it. The service itself is built once, on the first call to any method.
 */
package com.veldatia.one.app.tools.dineDiary.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesHomeBean
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailBean
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordTipsBean
import com.veldatia.one.app.tools.dineDiary.entity.PostEatNotesRecordTipsBean
import com.veldatia.one.app.tools.dineDiary.entity.PostEatNotesTipsDto
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesDetailDto

import io.reactivex.Observable

import com.belnofen.common_library.net.BooheeApiServiceProviderV2

/**
 * 饭记请求lib
 */
object DineDiaryRepository {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still share one service
     * instance.
     */
    private val service by lazy {
        BooheeApiServiceProviderV2.getApiService("healthy", DineDiaryApi::class.java, true)
    }


    fun getEatNotesHomeDetail(
        record_on: String? = null,
        month: String? = null
    ): Observable<EatNotesHomeBean> {
        // Retrofit leaves a null query value out of the URL, so either argument can be omitted.
        return service.getEatNotesHomeDetail(record_on, month).compose(IOtoUITransformer())
    }


    fun getEatNotesRecordDetail(note_id: String? = null)
            : Observable<EatNotesRecordDetailBean> {
        return service.getEatNotesRecordDetail(note_id).compose(IOtoUITransformer())
    }


    fun getEatNotesRecordTips(code: String? = null): Observable<EatNotesRecordTipsBean> {
        return service.getEatNotesRecordTips(code).compose(IOtoUITransformer())
    }


    fun postEatNotesRecordTips(body: PostEatNotesTipsDto? = null)
            : Observable<PostEatNotesRecordTipsBean> {
        return service.postEatNotesRecordTips(body).compose(IOtoUITransformer())
    }


    fun deleteEatNotesRecordTips(id: String? = null)
            : Observable<PostEatNotesRecordTipsBean> {
        return service.deleteEatNotesRecordTips(id).compose(IOtoUITransformer())
    }

    /**
     * The id argument is sent as the note_id query parameter.
     */
    fun deleteEatNotesRecord(id: String? = null): Observable<Any> {
        return service.deleteEatNotesRecord(id).compose(IOtoUITransformer())
    }

    fun saveEatNotes(body: SaveEatNotesDetailDto? = null)
            : Observable<EatNotesRecordDetailBean> {
        // The response has the same bean type as getEatNotesRecordDetail, so callers can treat the
        // save reply like a detail reply.
        return service.saveEatNotes(body).compose(IOtoUITransformer())
    }

}
