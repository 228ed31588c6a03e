/*
 * Backs a meal diary screen. Each network method subscribes to one call on the repository, posts a
 * success result to its own SingleLiveEvent, sends errors to HttpErrorConsumer, and passes the
 * subscription to addToTop. uploadImage uploads a note's local photos through QiniuUploader before
 * handing the note back on uploadImageBean, so it must finish before the note's photo list is
 * ready. buildEatView turns a note code into a widget. handleRecordOn and getSchemeCalendar
 * convert dates between server strings and calendar values.
 */
package com.veldatia.one.app.tools.dineDiary.vm

import android.content.Context

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.one.MyApplication
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesDay
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesHomeBean
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailBean
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailNote
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordTipsBean
import com.veldatia.one.app.tools.dineDiary.entity.PostEatNotesRecordTipsBean
import com.veldatia.one.app.tools.dineDiary.entity.PostEatNotesTipsDto
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesDetailDto
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesNote
import com.veldatia.one.app.tools.dineDiary.net.DineDiaryRepository
import com.veldatia.one.app.tools.dineDiary.widget.EatDateLayoutView
import com.veldatia.one.app.tools.dineDiary.widget.EatNoteLayoutView
import com.veldatia.one.app.tools.dineDiary.widget.EatSelectLayoutView
import com.veldatia.one.app.tools.dineDiary.widget.EatStatusMarkLayoutView
import com.veldatia.one.app.tools.dineDiary.widget.IEatView
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.extensionfunc.addToTop
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler

/**
 * <p>
 * 饮食日记
 * </p>
 *
 */
class DineDiaryViewModel : BHVM() {

    /**
     * All request methods below go through this repository, so replacing it changes the data
     * source for every event.
     */
    var repository = DineDiaryRepository

    /**
     * There is one event per request. Observers of a given event only receive results from the
     * matching method, and a posted value is delivered once rather than replayed.
     */
    var eatNotesRecordDetail: SingleLiveEvent<EatNotesRecordDetailBean> = SingleLiveEvent()
    var eatNotesRecordTipsBean: SingleLiveEvent<EatNotesRecordTipsBean> = SingleLiveEvent()
    var postEatNotesRecordTipsBean: SingleLiveEvent<PostEatNotesRecordTipsBean> = SingleLiveEvent()
    /**
     * A success posts the server's response here, and a failed delete posts null, so observers of
     * this event must handle null.
     */
    var deleteEatNotesRecordTipsBean: SingleLiveEvent<PostEatNotesRecordTipsBean> = SingleLiveEvent()
    var deleteEatNotesRecordBean: SingleLiveEvent<Any> = SingleLiveEvent()
    var uploadImageBean: SingleLiveEvent<SaveEatNotesNote> = SingleLiveEvent()
    var saveEatNotesDetailBean: SingleLiveEvent<EatNotesRecordDetailBean> = SingleLiveEvent()
    var eatNotesHomeDetailBean: SingleLiveEvent<EatNotesHomeBean> = SingleLiveEvent()

    /**
     * The home data is chosen by record_on and month. On failure nothing is posted, and the error
     * is left to HttpErrorConsumer.
     */
    fun getEatNotesHomeDetail(record_on: String?, month: String?) {
        val eatNotesHomeDetailDisposable = repository.getEatNotesHomeDetail(record_on, month)
                .subscribe({
                    eatNotesHomeDetailBean.postValue(it)
                }, HttpErrorConsumer())
        eatNotesHomeDetailDisposable.addToTop()
    }

    fun getEatNotesRecordTips(code: String?) {
        val eatNotesRecordTipsDisposable = repository.getEatNotesRecordTips(code)
                .subscribe({
                    eatNotesRecordTipsBean.postValue(it)
                }, HttpErrorConsumer())
        eatNotesRecordTipsDisposable.addToTop()
    }

    fun postEatNotesRecordTips(code: String?, tip: String?) {
        val postEatNotesRecordTipsDisposable = repository.postEatNotesRecordTips(
                PostEatNotesTipsDto(code, tip)
        ).subscribe({
            postEatNotesRecordTipsBean.postValue(it)
        }, HttpErrorConsumer())
        postEatNotesRecordTipsDisposable.addToTop()
    }

    /**
     * Unlike the other requests, the error handler here also posts null, which lets the screen
     * react to a failed tip deletion.
     */
    fun deleteEatNotesRecordTips(id: Int) {
        val postEatNotesRecordTipsDisposable = repository.deleteEatNotesRecordTips(id.toString())
                .subscribe({
                    deleteEatNotesRecordTipsBean.postValue(it)
                }, HttpErrorConsumer { deleteEatNotesRecordTipsBean.postValue(null) })
        postEatNotesRecordTipsDisposable.addToTop()
    }

    fun deleteEatNotesRecord(id: Int) {
        val deleteEatNotesRecordDisposable = repository.deleteEatNotesRecord(id.toString())
                .subscribe({
                    deleteEatNotesRecordBean.postValue(it)
                }, HttpErrorConsumer())
        deleteEatNotesRecordDisposable.addToTop()
    }

    /**
     * note_id defaults to null, and null is passed to the repository unchanged.
     */
    fun getEatNotesRecordDetail(note_id: String? = null) {
        val eatNotesRecordDetailDisposable = repository.getEatNotesRecordDetail(note_id)
                .subscribe({
                    eatNotesRecordDetail.postValue(it)
                }, HttpErrorConsumer())
        eatNotesRecordDetailDisposable.addToTop()
    }

    fun saveEatNotes(body: SaveEatNotesDetailDto? = null) {
        val saveEatNotesDetailDisposable = repository.saveEatNotes(body)
                .subscribe({
                    saveEatNotesDetailBean.postValue(it)
                }, HttpErrorConsumer())
        saveEatNotesDetailDisposable.addToTop()
    }

    /**
     * The result always arrives through uploadImageBean. It is the same note, possibly with an
     * updated photo list, or null when the note was null or the upload failed.
     */
    fun uploadImage(editData: SaveEatNotesNote?) {
        val listPhoto = editData?.photos
        // Photos already hosted online are kept; local files get uploaded
        val originList: ArrayList<String> = ArrayList()
        val localList: MutableList<String> = ArrayList()
        listPhoto?.let {
            for (i in listPhoto) {
                // Any entry containing "http" anywhere in its text counts as already hosted. Every
                // other entry is treated as a local file to upload.
                if (i.contains("http")) {
                    originList.add(i)
                } else {
                    localList.add(i)
                }
            }
        }
        // With no local files the note is posted as is, and the uploader is never called. This
        // also covers a null note or null photos, which post null here.
        if (localList.size == 0) {
            uploadImageBean.postValue(editData)
            return
        }
        QiniuUploader.upload(
                MyApplication.getContext(),
                QiniuConfig.Prefix.one,
                object : UploadHandler {
                    override fun onSuccess(qiniuModelList: List<QiniuModel>) {
                        for (qiniuModel in qiniuModelList) {
                            originList.add(QiniuConfig.getSpaceDomain() + qiniuModel.key)
                        }
                        // The note's photo list is replaced by the merged list, which changes the
                        // caller's object in place.
                        editData?.photos = originList
                        uploadImageBean.postValue(editData)
                    }

                    override fun onFinish() {}
                    // A failure shows the message as a toast and posts null, so the observer can
                    // stop waiting without a note.
                    override fun onError(msg: String) {
                        BHToastUtil.show(msg)
                        uploadImageBean.postValue(null)
                    }
                },
                localList
        )
    }

    /**
     * Returns a widget already filled with the note's data, or null for an unknown code or a null
     * note.
     */
    fun buildEatView(ctx: Context, note: EatNotesRecordDetailNote?): IEatView? {
        // Eight choice-style codes share EatSelectLayoutView, the two scale codes use
        // EatStatusMarkLayoutView, "photo" maps to EatDateLayoutView, and "memo" maps to
        // EatNoteLayoutView.
        return when (note?.code) {
            "meal" -> EatSelectLayoutView(ctx).setViewData(note)
            "duration" -> EatSelectLayoutView(ctx).setViewData(note)
            "desire" -> EatSelectLayoutView(ctx).setViewData(note)
            "healthy" -> EatSelectLayoutView(ctx).setViewData(note)
            "feeling" -> EatSelectLayoutView(ctx).setViewData(note)
            "location" -> EatSelectLayoutView(ctx).setViewData(note)
            "with" -> EatSelectLayoutView(ctx).setViewData(note)
            "reason" -> EatSelectLayoutView(ctx).setViewData(note)
            "hunger_scale" -> EatStatusMarkLayoutView(ctx).setViewData(note)
            "fullness_scale" -> EatStatusMarkLayoutView(ctx).setViewData(note)
            "photo" -> EatDateLayoutView(ctx).setViewData(note)
            "memo" -> EatNoteLayoutView(ctx).setViewData(note)
            else -> null
        }
    }

    /**
     * Builds a year-month key with a two-digit month. For example, month 3 and year 2024 give
     * "202403", and month 11 gives "202411". Only months below 10 get a leading zero.
     */
    fun handleRecordOn(month: Int, year: Int): String {
        var record_on = ""
        if (month < 10) {
            record_on = year.toString() + "0" + month
        } else {
            record_on = "$year$month"
        }
        return record_on
    }

    /**
     * Builds one calendar cell for a diary day. The day entity rides along on the cell's scheme.
     */
    fun getSchemeCalendar(eatNotesDay: EatNotesDay?): Calendar {
        // record_on is parsed with the "yyyy-MM-dd" pattern, once for each of year, month and day.
        // All three parts come from the same string.
        val mYear = DateHelper.getYear(DateFormatUtils.string2date(eatNotesDay?.record_on, "yyyy-MM-dd"))
        val mMonth = DateHelper.getMonth(DateFormatUtils.string2date(eatNotesDay?.record_on, "yyyy-MM-dd"))
        val day = DateHelper.getDay(DateFormatUtils.string2date(eatNotesDay?.record_on, "yyyy-MM-dd"))
        val calendar = Calendar()
        calendar.setYear(mYear)
        calendar.setMonth(mMonth)
        calendar.day = day
        val scheme = Calendar.Scheme()
        // The whole day entity is stored on the scheme object. Code holding the Calendar can read
        // the day's data back from it.
        scheme.obj = eatNotesDay
        calendar.addScheme(scheme)
        return calendar
    }
}
