/*
 * Exposes DietPackageApiService's diet package, meal, mixture and food-photo calls as Rx streams.
 * Each method forwards its arguments unchanged to one apiService call and composes the result with
 * IOtoUITransformer before returning it. The methods return Observable or Single for results, and
 * Completable where only success or error matters. All methods share one service instance, created
 * lazily on first use.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.dietsport.ingredient.model.DeleteUploadFoods
import com.veldatia.one.app.tools.dietsport.ingredient.model.MixtureConfigResp
import com.veldatia.one.app.tools.dietsport.ingredient.model.UploadHistoryList
import com.veldatia.one.datalayer.api.DietPackageApiService
import com.veldatia.tools_library.food_photo.entity.AddFoodPhotoData
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodHistroyModel
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult
import com.veldatia.tools_library.food_photo.event.AnalyzeFoodRefreshEvent
import com.belnofen.common_library.model.other.DietMealModel
import com.belnofen.common_library.model.other.DietMealPreview
import com.belnofen.common_library.model.other.DietPackageDetailInfo
import com.belnofen.common_library.model.other.DietPlazaCategory
import com.belnofen.common_library.model.other.RecommendMealResp
import com.belnofen.common_library.model.tools.AddDietMealBody
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

object DietPackageRepository {

    /**
     * Created on first access and then reused by every method. The "record" name and the true flag
     * go to the provider unchanged.
     */
    private val apiService: DietPackageApiService by lazy {
        BooheeApiServiceProviderV2.getApiService("record", DietPackageApiService::class.java, true)
    }

    fun getDietPackageDetailInfo(id: Long, pageFrom: String): Observable<DietPackageDetailInfo> {
        return apiService.getDietPackageDetailInfo(id, pageFrom)
                .compose(IOtoUITransformer())
    }

    /**
     * Forwards to getDietPackageViewRecord, whose name differs from this method's name. The
     * Completable reports only completion or error.
     */
    fun getDietPackageDetailViewRecord(id: Long): Completable {
        return apiService.getDietPackageViewRecord(id)
                .compose(IOtoUITransformer<Any>())
    }

    fun postSaveAsMyDietPackage(id: Long): Completable {
        return apiService.postSaveAsMyDietPackage(id)
                .compose(IOtoUITransformer<Any>())
    }

    /**
     * qty defaults to 1.0f, but record_from comes after it and has no default. A caller that
     * leaves out qty must pass record_from by name, as in postCopyToDietRecord(5, date, 1,
     * record_from = from).
     */
    fun postCopyToDietRecord(id: Long, date: String, timeType: Int, qty: Float = 1.0f, record_from: String): Completable {
        return apiService.postCopyToDietRecord(id, date, timeType, qty, record_from)
                .compose(IOtoUITransformer<Any>())
    }

    /**
     * Performs the same copy as the overload above, with uk and token added. The qty default and
     * the named record_from rule apply here too.
     */
    fun postCopyToDietRecord(id: Long, uk: String, token: String, date: String, timeType: Int, qty: Float = 1.0f, record_from: String): Completable {
        return apiService.postCopyToDietRecord(id, uk, token, date, timeType, qty, record_from)
                .compose(IOtoUITransformer<Any>())
    }

    fun getDietPlazaCategory(category: Int, calorieType: Int, page: Int): Observable<DietPlazaCategory> {
        return apiService.getDietPlazaCategory(category, calorieType, page)
                .compose(IOtoUITransformer())
    }

    fun getDietMealPreview(date: String, timeType: Int): Observable<DietMealPreview> {
        return apiService.getDietMealPreview(date, timeType)
                .compose(IOtoUITransformer())
    }

    fun getDietMealList(page: Int): Observable<DietMealModel> {
        return apiService.getDietMealList(page)
                .compose(IOtoUITransformer())
    }

    fun deleteDietMeal(id: String): Completable {
        return apiService.deleteDietMeal(id)
                .compose(IOtoUITransformer<Any>())
    }

    fun addDietMeal(body: AddDietMealBody): Completable {
        return apiService.addDietMeal(body)
                .compose(IOtoUITransformer<Any>())
    }

    fun postIsShowDashborad(showDash : Boolean) : Completable{
        return apiService.postIsShowDashborad(showDash)
                .compose(IOtoUITransformer<Any>())
    }

    /**
     * Each emission is a whole list of RecommendMealResp, not one meal.
     */
    fun getRecommendMealList(mealType : Int): Observable<List<RecommendMealResp>>{
        return apiService.getRecommendMealList(mealType)
                .compose(IOtoUITransformer())
    }

    /**
     * This read returns a Single, so the same IOtoUITransformer must also work as a Single
     * transformer, not only on Observable and Completable.
     */
    fun mixTureDetections(page: Int) : Single<UploadHistoryList>{
        return apiService.mixTureDetections(page).compose(IOtoUITransformer())
    }

    fun getMixtureDetectionConfig() : Observable<MixtureConfigResp>{
        return  apiService.getMixtureDetectionConfig()
                .compose(IOtoUITransformer())
    }


    fun deleteMixTure(body : DeleteUploadFoods): Completable {
        return  apiService.deleteMixTure(body)
            .compose(IOtoUITransformer<Any>())
    }


    /**
     * Takes the same DeleteUploadFoods body as deleteMixTure but sends it to a different service
     * call.
     */
    fun deleteAnalyzeFoods(body : DeleteUploadFoods): Completable {
        return  apiService.deleteAnalyzeFoods(body)
            .compose(IOtoUITransformer<Any>())
    }

    fun analyzeFoods(page : Int,type : String): Single<AnalyzeFoodHistroyModel> {
        return  apiService.analyzeFoods(page , type)
                .compose(IOtoUITransformer())

    }

    fun analyzeFoodsResult(id : Int) : Single<AnalyzeFoodResult>{
        return  apiService.analyzeFoodsResult(id)
                .compose(IOtoUITransformer())
    }

    /**
     * The event object and id are forwarded together, and the Single emits exactly one
     * AnalyzeFoodResult or an error.
     */
    fun detectionFoodPhotos(body:AnalyzeFoodRefreshEvent,id : Long) : Single<AnalyzeFoodResult>{
        return apiService.detectionFoodPhotos(body,id)
                .compose(IOtoUITransformer())
    }

    fun addFoodPhotos(body:AddFoodPhotoData) : Single<AnalyzeFoodResult>{
        return apiService.addFoodPhotos(body)
                .compose(IOtoUITransformer())
    }

    /**
     * Unlike the Completable deletes above, this deletion returns an AnalyzeFoodResult through a
     * Single.
     */
    fun deleteFood(id : Long) : Single<AnalyzeFoodResult>{
        return apiService.deleteFood(id)
                .compose(IOtoUITransformer())
    }

}
