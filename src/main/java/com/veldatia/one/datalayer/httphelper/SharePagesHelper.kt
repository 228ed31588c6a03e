/*
 * Holds page_type keys and loads SharePages for one key from CourseRepository, passing each
 * success to a lambda. Failures go to HttpErrorConsumer and skip the lambda.
 */
package com.veldatia.one.datalayer.httphelper

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.SharePages
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object SharePagesHelper {

    const val DIET_ACTIVITY_RECORD = "diet_activity_record"
    const val CAMERA_BURDEN = "camera_burden"
    const val CAMERA_ANALYZE_FOOD = "camera_analyze_food"
    const val GENE_SHARE = "gene_report"

    /**
     * crossinline is required because the lambda is called from inside the Consumer rather than
     * directly; the caller disposes the returned Disposable.
     */
    inline fun getSharePages(page_type: String, crossinline response: (data: SharePages) -> Unit): Disposable {
        return CourseRepository.getSharePages(page_type)
            .subscribe(Consumer {
                response(it)
            }, HttpErrorConsumer())
    }
}
