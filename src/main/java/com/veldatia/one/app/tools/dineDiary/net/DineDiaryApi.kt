package com.veldatia.one.app.tools.dineDiary.net

import com.veldatia.one.app.tools.dineDiary.entity.EatNotesHomeBean
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailBean
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordTipsBean
import com.veldatia.one.app.tools.dineDiary.entity.PostEatNotesRecordTipsBean
import com.veldatia.one.app.tools.dineDiary.entity.PostEatNotesTipsDto
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesDetailDto

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 饭记
 */
interface DineDiaryApi {

    /**
     * 饮食笔记获取日/月饮食笔记详情
     * record_on 日
     * month 月
     */
    @GET("/api/v1/eating_notes")
    fun getEatNotesHomeDetail(
        @Query("record_on") record_on: String?,
        @Query("month") month: String?
    ): Observable<EatNotesHomeBean>


    /**
     * 饮食笔记获取饮食笔记详情
     * GET /api/v1/eating_notes/detail
     * note_id 笔记id
     */
    @GET("/api/v1/eating_notes/detail")
    fun getEatNotesRecordDetail(
        @Query("note_id") note_id: String? = null
    ): Observable<EatNotesRecordDetailBean>


    /**
     * 饮食笔记获取饮食笔记tips
     * GET /api/v1/eating_notes/tips
     * code：code
     */
    @GET("/api/v1/eating_notes/tips")
    fun getEatNotesRecordTips(
        @Query("code") code: String? = null
    ): Observable<EatNotesRecordTipsBean>

    /**
     * 饮食笔记新增饮食笔记tips
     * POST /api/v1/eating_notes/tips
     * body:PostEatNotesTipsDto
     */
    @POST("/api/v1/eating_notes/tips")
    fun postEatNotesRecordTips(
        @Body body: PostEatNotesTipsDto? = null
    ): Observable<PostEatNotesRecordTipsBean>

    /**
     * 饮食笔记删除饮食笔记tips
     * DELETE /api/v1/eating_notes/tips/delete
     * id:tips id
     */
    @DELETE("/api/v1/eating_notes/tips/delete")
    fun deleteEatNotesRecordTips(
        @Query("id") id: String? = null
    ): Observable<PostEatNotesRecordTipsBean>


    /**
     * 饮食笔记删除饮食笔记
     * DELETE /api/v1/eating_notes/delete
     * note_id 删除单条饮食笔记
     */
    @DELETE("/api/v1/eating_notes/delete")
    fun deleteEatNotesRecord(
        @Query("note_id") note_id: String? = null
    ):Observable<Any>


    /**
     * POST /api/v1/eating_notes
     */
    @POST("/api/v1/eating_notes")
    fun saveEatNotes(
        @Body body: SaveEatNotesDetailDto? = null
    ): Observable<EatNotesRecordDetailBean>


}
