/*
 * Builds and maintains the tables of a milk powder comparison screen. loadData reads the user's
 * comparison list, joins the selected food codes and fetches detail data, which is turned into
 * column-aligned tables of products, basic attributes, per-100g titles and nutrient rows, each
 * published through a SingleLiveEvent. Each table holds one entry per product column, plus a
 * trailing add column while fewer than 10 products are shown. lock moves one column out of every
 * right-side table into left-side state, unLock puts it back at the front, and the two delete
 * methods remove a column locally and deselect it remotely; all tables are changed together so a
 * column index means the same product everywhere.
 */
package com.belnofen.baby_library.vm

import android.text.TextUtils

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.baby_library.bean.BasicInfoData
import com.belnofen.baby_library.bean.FoodsData
import com.belnofen.baby_library.bean.IngredientInfo
import com.belnofen.baby_library.model.MilkPowderBasicInfoData
import com.belnofen.baby_library.model.MilkPowderBasicTitleData
import com.belnofen.baby_library.model.MilkPowderNutrientDetailData
import com.belnofen.baby_library.model.NutrientNameData
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.SelectMilkCompareBody
import com.belnofen.common_library.net.repository.BabyRepository
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class MilkPowderComparisonDetailVM : BHVM() {

    fun loadData(act: BaseActivity?) {
        act?.showLoading()
        BabyRepository.getMilkComparisons().subscribe(Consumer {
            act?.dismissLoading()
            val foodCode = arrayListOf<String?>()
            foodCode.clear()
            (it.data as MutableList<*>?)?.reverse()
            // Codes are gathered from the list already reversed in place above, so columns follow
            // the reverse of the server's order; only entries with selected == 1 and a non-null
            // food_code are kept.
            it.data?.let {
                it.forEach { data ->
                    if (data.selected == 1) {
                        data.food_code?.let { foodCode.add(it) }
                    }
                }
            }
            // An empty selection yields "" rather than null, so the detail request is still made.
            getMilkPowderCompareDetail(act, foodCode.getFoodCode())
        }, HttpErrorConsumer {
            act?.dismissLoading()
        }).addToOwner(act)
    }

    /**
     * Joins the codes with commas and no trailing separator, e.g. ["a","b","c"] gives "a,b,c"; a
     * null or empty list gives "".
     */
    private fun List<String?>?.getFoodCode(): String {
        if (ListUtil.isEmpty(this)) return ""
        val sBuilder = StringBuilder()
        this?.run {
            for (i in 0 until size) {
                if (i == size - 1) {
                    sBuilder.append(get(i))
                } else {
                    sBuilder.append(get(i)).append(",")
                }
            }
        }
        return sBuilder.toString()
    }

    /**
     * Wipes every table and the left-side values before a new response is applied, but leaves
     * isLock and lockProduct untouched so a lock from before the reload can be found again.
     */
    private fun clear() {
        leftProductEvent.value = null
        lockStatusEvent.value = false
        leftNutrientTitleEvent.value = null
        basicTitleList.clear()
        milkPowderProductData.clear()
        basicInfoList.clear()
        nutrientDetailData.clear()
        nutrientTitleList.clear()
        nutrientName.clear()
        basicDetail.clear()
        nutrientTitle = null
        nutrientDetail.clear()
    }

    private fun getMilkPowderCompareDetail(act: BaseActivity?, foodCode: String?) {
        val foodsCode = foodCode ?: return
        act?.showLoading()
        BabyRecordRepository.getMilkPowderCompareDetail(foodsCode).subscribe(Consumer { response ->
            clear()
            // When the response or its foods list is null, nothing is rebuilt and loadFinishEvent
            // is not emitted, but clear() above has already emptied all tables.
            response?.let {
                it.data?.foods?.let {
                    totalCount = it.size
                    // With totalCount set here, the later helpers know whether to append the add
                    // column; e.g. 3 foods gives showMore true and an add column in every table.
                    showMore = totalCount < 10
                    val brand = ArrayList<String>()
                    val stage = ArrayList<String>()
                    val productionPlace = ArrayList<String>()
                    val sourceAddress = ArrayList<String>()
                    val milkPowderType = ArrayList<String>()
                    val spec = ArrayList<String>()
                    val applicableAge = ArrayList<String>()

                    // Each food adds one column: its basic_info (the !! throws if it is absent),
                    // one cell in each basic row, and a per-100g title.
                    it.forEach { data ->
                        milkPowderProductData.add(data.basic_info!!)
                        addBasicInfoData(
                                data,
                                brand,
                                stage,
                                productionPlace,
                                sourceAddress,
                                milkPowderType,
                                spec,
                                applicableAge
                        )
                        nutrientTitleList.add("每100g")
                    }
                    if (!ListUtil.isEmpty(it)) {
                        // The first food's ingredient_info decides which categories and row names
                        // appear for every product; categories are appended in the order basic
                        // nutrition, optional ingredients, vitamins, minerals.
                        it[0].ingredient_info?.let { ingredientInfo ->
                            addBasicNutrition(it, ingredientInfo)
                            addOptionalIngredients(it, ingredientInfo)
                            addVitamins(it, ingredientInfo)
                            addMinerals(it, ingredientInfo)
                        }
                    }
                    // The product list, basic rows and title list get their add-column entry in
                    // the calls below; nutrient rows already got theirs inside
                    // addMilkPowderNutrientDetailData.
                    initBasicTitleData()
                    notificationBasicTitle()
                    notificationBasicInfo(
                            brand,
                            stage,
                            productionPlace,
                            sourceAddress,
                            milkPowderType,
                            spec,
                            applicableAge
                    )
                    notificationNutrientTitle()
                    leftNutrientDetailEvent.value = nutrientName
                    rightNutrientDetailEvent.value = nutrientDetailData
                    // A previously locked product is found again by basic_info.code; if several
                    // columns share the code, the last index wins. With codes [x, y, z] and a lock
                    // on y, lockPosition becomes 1.
                    var lockPosition = -1
                    if (isLock) {
                        val lock = lockProduct
                        if (lock != null) {
                            if (!TextUtils.isEmpty(lock.code)) {
                                for (i in 0 until it.size) {
                                    val code = it[i].basic_info?.code
                                    if (code == lock.code) {
                                        lockPosition = i
                                    }
                                }
                            }
                        }
                    }
                    // Resets to the unlocked state so lock() takes its fresh path and removes the
                    // column at lockPosition instead of swapping it with an old lock; lockProduct
                    // is the one value clear() did not reset.
                    lockProduct = null
                    nutrientTitle = null
                    basicDetail.clear()
                    nutrientDetail.clear()
                    if (lockPosition != -1) {
                        lock(lockPosition)
                    }
                    // The error path below emits this too, so the view hears the end of both
                    // outcomes.
                    loadFinishEvent.value = true
                }
            }
        }, HttpErrorConsumer {
            loadFinishEvent.value = true
        }).addToOwner(act)
    }

    /**
     * position indexes the current right-side columns. The four helpers move the same column out
     * of each table so all stay aligned, and lockNutrientDetail, called last, raises
     * lockStatusEvent.
     */
    fun lock(position: Int) {
        isLock = true
        lockProduct(position)
        lockBasicInfo(position)
        lockNutrientTitle(position)
        lockNutrientDetail(position)
    }

    /**
     * Each helper puts the locked column back at index 0, not at the place it came from, and does
     * nothing when no column is locked.
     */
    fun unLock() {
        isLock = false
        unlockProduct()
        unlockBasicInfo()
        unlockNutrientTitle()
        unlockNutrientDetail()
    }

    /**
     * Drops the locked column for good: it is deselected remotely and the left side is cleared,
     * while the right-side tables need no change because the column was already taken out of them
     * when it was locked.
     */
    fun deleteLock(activity: BaseActivity?) {
        if (isDelete()) {
            isLock = false
            deleteLockProduct(activity)
            deleteLockBasicInfo()
            deleteLockNutrientTitle()
            deleteLockNutrientDetail()
            totalCount--
            deleteCheck()
        }
    }

    /**
     * Deselects the product at position remotely, then removes that column from the product list,
     * basic rows, titles and nutrient rows.
     */
    fun deleteUnlock(position: Int, activity: BaseActivity?) {
        if (isDelete()) {
            deleteUnlockProduct(position, activity)
            deleteUnlockBasicInfo(position)
            deleteUnlockNutrientTitle(position)
            deleteUnlockNutrientDetail(position)
            totalCount--
            deleteCheck()
        }
    }

    /**
     * 删除后少于10个，显示添加按钮
     */
    private fun deleteCheck() {
        // showMore becomes true here once fewer than 10 products remain, so the add column is
        // appended only once. Its cells use the same values as at load time.
        if (!showMore && totalCount < 10) {
            // E.g. 10 products loaded means no add column; one deletion leaves totalCount at 9, so
            // the add column is appended here at the end of every right-side table.
            showMore = true
            milkPowderProductData.add(BasicInfoData("", "", null, null, true))
            basicInfoList.forEach { (it.infoList as MutableList<String>?)?.add("-1") }
            nutrientTitleList.add("")
            nutrientDetailData.forEach { (it.infoList as MutableList<String>?)?.add("") }
            rightNutrientTitleEvent.value = nutrientTitleList
            rightBasicInfoEvent.value = basicInfoList
            rightProductListEvent.value = milkPowderProductData
            rightNutrientDetailEvent.value = nutrientDetailData
        }
    }

    /**
     * Blocks deletion while 2 or fewer products remain and shows a toast instead; with 3 products
     * one deletion is allowed, leaving 2.
     */
    private fun isDelete(): Boolean {
        if (totalCount <= 2) {
            BHToastUtil.show("至少要保持2个产品对比哦")
            return false
        }
        return true
    }


    /**
     * Carries the locked product for the pinned left column; null means no column is pinned.
     */
    val leftProductEvent = SingleLiveEvent<BasicInfoData>()
    /**
     * The product removed from milkPowderProductData while locked; null when nothing is locked.
     */
    private var lockProduct: BasicInfoData? = null
    /**
     * When a column is already locked, the old one goes back to index 0 first, so the chosen
     * column has moved to position + 1. E.g. right [B, C, D] with A locked and position 1:
     * inserting gives [A, B, C, D], removing index 2 locks C and leaves [A, B, D].
     */
    private fun lockProduct(position: Int) {
        lockProduct?.let {
            milkPowderProductData.add(0, it)
            lockProduct = milkPowderProductData.removeAt(position + 1)
        } ?: kotlin.run {
            lockProduct = milkPowderProductData.removeAt(position)
        }
        leftProductEvent.value = lockProduct
        rightProductListEvent.value = milkPowderProductData
    }

    /**
     * Only acts while a product is locked; the left event is cleared and the right list
     * republished with the product first.
     */
    private fun unlockProduct() {
        lockProduct?.let {
            milkPowderProductData.add(0, it)
            lockProduct = null
            leftProductEvent.value = lockProduct
            rightProductListEvent.value = milkPowderProductData
        }
    }

    /**
     * The id is read before lockProduct is cleared; a null id skips the remote call but the local
     * state is still cleared.
     */
    private fun deleteLockProduct(activity: BaseActivity?) {
        selectedMilkPowder(activity, lockProduct?.id)
        lockProduct = null
        leftProductEvent.value = lockProduct
    }

    /**
     * The id is read before the column is removed, since removal shifts later columns left.
     */
    private fun deleteUnlockProduct(position: Int, activity: BaseActivity?) {
        selectedMilkPowder(activity, milkPowderProductData[position]?.id)
        if (milkPowderProductData.isNotEmpty()) {
            milkPowderProductData.removeAt(position)
        }
        rightProductListEvent.value = milkPowderProductData
    }

    /**
     * Carries basicTitleList, whose basicDetail fields hold the locked column's cell for each
     * basic row.
     */
    val leftBasicInfoEvent = SingleLiveEvent<List<MilkPowderBasicTitleData>>()
    /**
     * Cells taken out of each basic row for the locked column, parallel to basicInfoList; empty
     * means no column is locked.
     */
    private var basicDetail = arrayListOf<String?>()
    /**
     * The fresh path removes the cell at position from each of the seven rows and stores it; the
     * swap path works row by row like lockProduct.
     */
    private fun lockBasicInfo(position: Int) {
        val bool = basicDetail.isEmpty()
        if (bool) {
            for (i in 0 until basicTitleList.size) {
                basicTitleList[i].basicDetail =
                        basicInfoList[i].infoList?.get(position)
                basicDetail.add(basicInfoList[i].infoList?.get(position))
                (basicInfoList[i].infoList as MutableList<String>?)?.removeAt(position)
            }
        } else {
            // The new cell is read at position before the old cell is inserted at index 0, after
            // which the chosen cell sits at position + 1 and is removed; rows whose stored cell is
            // null are skipped.
            for (i in 0 until basicDetail.size) {
                val data = basicDetail[i]
                data?.let {
                    basicTitleList[i].basicDetail = basicInfoList[i].infoList?.get(position)
                }
                data?.let { (basicInfoList[i].infoList as MutableList<String>?)?.add(0, it) }
                data?.let { basicDetail[i] = (basicInfoList[i].infoList as MutableList<String>?)?.removeAt(position + 1) }
            }
        }
        leftBasicInfoEvent.value = basicTitleList
        rightBasicInfoEvent.value = basicInfoList
    }

    /**
     * Puts each stored cell back at index 0 of its row and empties the title cells, matching the
     * product list after unlockProduct.
     */
    private fun unlockBasicInfo() {
        if (basicDetail.isNotEmpty()) {
            for (i in 0 until basicDetail.size) {
                val data = basicDetail[i]
                data?.let { (basicInfoList[i].infoList as MutableList<String>?)?.add(0, it) }
                basicTitleList[i].basicDetail = null
            }
            basicDetail.clear()
            leftBasicInfoEvent.value = basicTitleList
            rightBasicInfoEvent.value = basicInfoList
        }
    }

    /**
     * Discards the stored cells without reinserting them, so only the left event needs to be
     * republished.
     */
    private fun deleteLockBasicInfo() {
        if (basicDetail.isNotEmpty()) {
            for (i in 0 until basicDetail.size) {
                basicTitleList[i].basicDetail = null
            }
            basicDetail.clear()
            leftBasicInfoEvent.value = basicTitleList
        }
    }


    /**
     * Carries the per-100g title of the locked column; null when unlocked.
     */
    val leftNutrientTitleEvent = SingleLiveEvent<String>()
    /**
     * The title taken out of nutrientTitleList for the locked column.
     */
    private var nutrientTitle: String? = null
    /**
     * Same swap as lockProduct: with a previous lock the old title is reinserted at 0 and the
     * chosen one is then at position + 1.
     */
    private fun lockNutrientTitle(position: Int) {
        nutrientTitle?.let {
            nutrientTitleList.add(0, it)
            nutrientTitle = nutrientTitleList.removeAt(position + 1)
        } ?: kotlin.run {
            nutrientTitle = nutrientTitleList.removeAt(position)
        }
        leftNutrientTitleEvent.value = nutrientTitle
        rightNutrientTitleEvent.value = nutrientTitleList
    }

    private fun unlockNutrientTitle() {
        nutrientTitle?.let {
            nutrientTitleList.add(0, it)
            nutrientTitle = null
            leftNutrientTitleEvent.value = nutrientTitle
            rightNutrientTitleEvent.value = nutrientTitleList
        }
    }

    /**
     * Clears the stored title without putting it back in the list.
     */
    private fun deleteLockNutrientTitle() {
        if (nutrientTitle != null) {
            nutrientTitle = null
            leftNutrientTitleEvent.value = nutrientTitle
        }
    }


    /**
     * Carries nutrientName, whose nutrientDetail fields hold the locked column's value for each
     * row.
     */
    val leftNutrientDetailEvent = SingleLiveEvent<List<NutrientNameData>>()
    /**
     * Values taken out of each nutrient row for the locked column, parallel to nutrientDetailData;
     * category header rows store null because their infoList is null.
     */
    private var nutrientDetail = arrayListOf<String?>()
    /**
     * Runs the same fresh and swap paths as lockBasicInfo over the nutrient rows, then emits
     * lockStatusEvent true.
     */
    private fun lockNutrientDetail(position: Int) {
        val bool = nutrientDetail.isEmpty()
        if (bool) {
            for (i in 0 until nutrientName.size) {
                nutrientName[i].nutrientDetail = nutrientDetailData[i].infoList?.get(position)
                nutrientDetail.add(nutrientDetailData[i].infoList?.get(position))
                (nutrientDetailData[i].infoList as MutableList<String>?)?.removeAt(position)
            }
        } else {
            // Null entries are category header rows, which have no cells to swap and are skipped.
            for (i in 0 until nutrientDetail.size) {
                val data = nutrientDetail[i]
                data?.let { nutrientName[i].nutrientDetail = nutrientDetailData[i].infoList?.get(position) }
                data?.let { (nutrientDetailData[i].infoList as MutableList<String>?)?.add(0, it) }
                data?.let { nutrientDetail[i] = (nutrientDetailData[i].infoList as MutableList<String>?)?.removeAt(position + 1) }
            }
        }
        leftNutrientDetailEvent.value = nutrientName
        rightNutrientDetailEvent.value = nutrientDetailData
        lockStatusEvent.value = true
    }

    /**
     * Reinserts each stored value at index 0, skipping header rows, clears the left values and
     * emits lockStatusEvent false.
     */
    private fun unlockNutrientDetail() {
        if (nutrientDetail.isNotEmpty()) {
            for (i in 0 until nutrientDetail.size) {
                val data = nutrientDetail[i]
                data?.let { (nutrientDetailData[i].infoList as MutableList<String>?)?.add(0, it) }
                nutrientName[i].nutrientDetail = null
            }
            nutrientDetail.clear()
            leftNutrientDetailEvent.value = nutrientName
            rightNutrientDetailEvent.value = nutrientDetailData
            lockStatusEvent.value = false
        }
    }

    /**
     * Clears the stored values and the left column without reinserting anything, then emits
     * lockStatusEvent false.
     */
    private fun deleteLockNutrientDetail() {
        if (nutrientDetail.isNotEmpty()) {
            for (i in 0 until nutrientDetail.size) {
                nutrientName[i].nutrientDetail = null
            }
            nutrientDetail.clear()
            leftNutrientDetailEvent.value = nutrientName
            lockStatusEvent.value = false
        }
    }

    /**
     * Header rows have a null infoList, so the safe call skips them and only item rows lose the
     * cell at position.
     */
    private fun deleteUnlockNutrientDetail(position: Int) {
        if (nutrientDetailData.isNotEmpty()) {
            nutrientDetailData.forEach {
                (it.infoList as MutableList<String>?)?.removeAt(position)
            }
        }
        rightNutrientDetailEvent.value = nutrientDetailData
    }

    /**
     * Removes the deleted column's title so the titles stay aligned with the product list.
     */
    private fun deleteUnlockNutrientTitle(position: Int) {
        if (nutrientTitleList.isNotEmpty()) {
            nutrientTitleList.removeAt(position)
        }
        rightNutrientTitleEvent.value = nutrientTitleList
    }

    /**
     * Removes the deleted column's cell from each of the seven basic rows.
     */
    private fun deleteUnlockBasicInfo(position: Int) {
        if (basicInfoList.isNotEmpty()) {
            basicInfoList.forEach {
                (it.infoList as MutableList<String>?)?.removeAt(position)
            }
        }
        rightBasicInfoEvent.value = basicInfoList
    }

    /**
     * Number of real products shown, not counting the add column; set at load and reduced by one
     * on each deletion.
     */
    private var totalCount: Int = 0

    /**
     * 10个以内支持添加，10个以上不再显示添加按钮
     */
    private var showMore = false
    /**
     * The add-column entry is a BasicInfoData with empty strings and its final flag true; added
     * after the product loop so it stays last.
     */
    private fun notificationBasicTitle() {
        if (totalCount < 10)
            milkPowderProductData.add(BasicInfoData("", "", null, null, true))
        rightProductListEvent.value = milkPowderProductData
    }

    /**
     * The seven titles must keep the same order as the rows built in notificationBasicInfo,
     * because lockBasicInfo pairs basicTitleList[i] with basicInfoList[i].
     */
    private fun initBasicTitleData() {
        basicTitleList.clear()
        basicTitleList.add(MilkPowderBasicTitleData("品牌", null))
        basicTitleList.add(MilkPowderBasicTitleData("段位", null))
        basicTitleList.add(MilkPowderBasicTitleData("产地", null))
        basicTitleList.add(MilkPowderBasicTitleData("奶源地", null))
        basicTitleList.add(MilkPowderBasicTitleData("类别", null))
        basicTitleList.add(MilkPowderBasicTitleData("规格", null))
        basicTitleList.add(MilkPowderBasicTitleData("适用年龄", null))
        leftBasicInfoEvent.value = basicTitleList
    }

    /**
     * Adds one cell for this food to each of the seven row lists; an empty value or the literal
     * string "null" becomes "-".
     */
    private fun addBasicInfoData(
        data: FoodsData,
        brand: ArrayList<String>,
        stage: ArrayList<String>,
        productionPlace: ArrayList<String>,
        sourceAddress: ArrayList<String>,
        milkPowderType: ArrayList<String>,
        spec: ArrayList<String>,
        applicableAge: ArrayList<String>
    ) {
        if (!TextUtils.isEmpty(data.base_info.brand)
            && data.base_info.brand != "null"
        ) {
            brand.add(data.base_info.brand!!)
        } else {
            brand.add("-")
        }

        if (!TextUtils.isEmpty(data.base_info.stage)
            && data.base_info.stage != "null"
        ) {
            stage.add(data.base_info.stage!!)
        } else {
            stage.add("-")
        }

        if (!TextUtils.isEmpty(data.base_info.production_place)
            && data.base_info.production_place != "null"
        ) {
            productionPlace.add(data.base_info.production_place!!)
        } else {
            productionPlace.add("-")
        }

        if (!TextUtils.isEmpty(data.base_info.source_address)
            && data.base_info.source_address != "null"
        ) {
            sourceAddress.add(data.base_info.source_address!!)
        } else {
            sourceAddress.add("-")
        }

        if (!TextUtils.isEmpty(data.base_info.milk_powder_type)
            && data.base_info.milk_powder_type != "null"
        ) {
            milkPowderType.add(data.base_info.milk_powder_type!!)
        } else {
            milkPowderType.add("-")
        }

        if (!TextUtils.isEmpty(data.base_info.spec)
            && data.base_info.spec != "null"
        ) {
            spec.add(data.base_info.spec!!)
        } else {
            spec.add("-")
        }

        if (!TextUtils.isEmpty(data.base_info.applicable_age)
            && data.base_info.applicable_age != "null"
        ) {
            applicableAge.add(data.base_info.applicable_age!!)
        } else {
            applicableAge.add("-")
        }
    }

    /**
     * "-1" is the basic-row cell of the add column and is appended only while fewer than 10
     * products exist; rows are then added in the same order as the titles.
     */
    private fun notificationBasicInfo(
        brand: ArrayList<String>,
        stage: ArrayList<String>,
        productionPlace: ArrayList<String>,
        sourceAddress: ArrayList<String>,
        milkPowderType: ArrayList<String>,
        spec: ArrayList<String>,
        applicableAge: ArrayList<String>
    ) {
        basicInfoList.clear()
        if (totalCount < 10) {
            brand.add("-1")
            stage.add("-1")
            productionPlace.add("-1")
            sourceAddress.add("-1")
            milkPowderType.add("-1")
            spec.add("-1")
            applicableAge.add("-1")
        }

        basicInfoList.add(MilkPowderBasicInfoData(brand))
        basicInfoList.add(MilkPowderBasicInfoData(stage))
        basicInfoList.add(MilkPowderBasicInfoData(productionPlace))
        basicInfoList.add(MilkPowderBasicInfoData(sourceAddress))
        basicInfoList.add(MilkPowderBasicInfoData(milkPowderType))
        basicInfoList.add(MilkPowderBasicInfoData(spec))
        basicInfoList.add(MilkPowderBasicInfoData(applicableAge))
        rightBasicInfoEvent.value = basicInfoList
    }

    /**
     * The add column's title is "", added only when totalCount < 10.
     */
    private fun notificationNutrientTitle() {
        if (totalCount < 10)
            nutrientTitleList.add("")
        rightNutrientTitleEvent.value = nutrientTitleList
    }

    /**
     * nutrientName and nutrientDetailData grow in step, one header plus one entry per item, so
     * index i refers to the same row in both.
     */
    private fun addNutrientNameData(name: String?, isCategory: Boolean) {
        nutrientName.add(NutrientNameData(isCategory, name, null))
    }

    /**
     * E.g. the first food lists 3 main items and there are 2 foods: nutrientName gets a header and
     * 3 names, and nutrientDetailData gets a null row and 3 rows of two values plus the add-column
     * "".
     */
    private fun addBasicNutrition(foods: List<FoodsData>?, ingredientInfo: IngredientInfo) {
        if (!ListUtil.isEmpty(ingredientInfo.main)) {
            addNutrientNameData("基础营养", true)
            ingredientInfo.main?.forEach {
                addNutrientNameData(it.name, false)
            }
            nutrientDetailData.add(MilkPowderNutrientDetailData(null))
            ingredientInfo.main?.let { main ->
                main.forEachIndexed { index, _ ->
                    val data = arrayListOf<String>()
                    // Every food with a main list must have an entry at index, or the lookup
                    // throws; a food whose main list is null adds no cell, leaving that row
                    // shorter.
                    foods?.forEach {
                        it.ingredient_info?.let {
                            it.main?.let {
                                addIngredientInfo(it[index].value, it[index].unit, data)
                            }
                        }
                    }
                    addMilkPowderNutrientDetailData(data)
                }
            }
        }
    }

    /**
     * Builds the vitamin rows the same way as addBasicNutrition, with the first food's list
     * setting the row names.
     */
    private fun addVitamins(foods: List<FoodsData>?, ingredientInfo: IngredientInfo) {
        if (!ListUtil.isEmpty(ingredientInfo.vitamin)) {
            addNutrientNameData("维生素", true)
            ingredientInfo.vitamin?.forEach {
                addNutrientNameData(it.name, false)
            }
            nutrientDetailData.add(MilkPowderNutrientDetailData(null))
            ingredientInfo.vitamin?.let { vitamin ->
                vitamin.forEachIndexed { index, _ ->
                    val data = arrayListOf<String>()
                    foods?.forEach {
                        it.ingredient_info?.let {
                            it.vitamin?.let {
                                addIngredientInfo(it[index].value, it[index].unit, data)
                            }
                        }
                    }
                    addMilkPowderNutrientDetailData(data)
                }
            }
        }
    }

    /**
     * Builds the mineral rows the same way as addBasicNutrition.
     */
    private fun addMinerals(foods: List<FoodsData>?, ingredientInfo: IngredientInfo) {
        if (!ListUtil.isEmpty(ingredientInfo.minerals)) {
            addNutrientNameData("矿物质", true)
            ingredientInfo.minerals?.forEach {
                addNutrientNameData(it.name, false)
            }
            nutrientDetailData.add(MilkPowderNutrientDetailData(null))
            ingredientInfo.minerals?.let { minerals ->
                minerals.forEachIndexed { index, _ ->
                    val data = arrayListOf<String>()
                    foods?.forEach {
                        it.ingredient_info?.let {
                            it.minerals?.let {
                                addIngredientInfo(it[index].value, it[index].unit, data)
                            }
                        }
                    }
                    addMilkPowderNutrientDetailData(data)
                }
            }
        }
    }

    /**
     * Builds the optional-ingredient rows the same way as addBasicNutrition.
     */
    private fun addOptionalIngredients(foods: List<FoodsData>?, ingredientInfo: IngredientInfo) {
        if (!ListUtil.isEmpty(ingredientInfo.optional)) {
            addNutrientNameData("可选择成分", true)
            ingredientInfo.optional?.forEach {
                addNutrientNameData(it.name, false)
            }
            nutrientDetailData.add(MilkPowderNutrientDetailData(null))
            ingredientInfo.optional?.let { optional ->
                optional.forEachIndexed { index, _ ->
                    val data = arrayListOf<String>()
                    foods?.forEach {
                        it.ingredient_info?.let {
                            it.optional?.let {
                                addIngredientInfo(it[index].value, it[index].unit, data)
                            }
                        }
                    }
                    addMilkPowderNutrientDetailData(data)
                }
            }
        }
    }

    /**
     * Appends the add-column cell "" while totalCount < 10, then stores the row.
     */
    private fun addMilkPowderNutrientDetailData(ingredientInfo: MutableList<String>) {
        if (totalCount < 10)
            ingredientInfo.add("")
        nutrientDetailData.add(MilkPowderNutrientDetailData(ingredientInfo))
    }

    /**
     * E.g. value "12.5" with unit "g" gives "12.5g"; an empty value, "null" or "0.0" gives "-".
     */
    private fun addIngredientInfo(value: String?, unit: String?, ingredientInfo: MutableList<String>) {
        if (!TextUtils.isEmpty(value) && value != "null" && value != "0.0")
            ingredientInfo.add("$value$unit")
        else
            ingredientInfo.add("-")
    }

    /**
     * Sends the product id as an Int, where toInt throws NumberFormatException for a non-numeric
     * id; the loading indicator is dismissed on both completion and error, and a null id skips the
     * call.
     */
    private fun selectedMilkPowder(activity: BaseActivity?, foodId: String?) {
        val id = foodId ?: return
        activity?.showLoading()
        HealthyRepository.selectMilkCompare(SelectMilkCompareBody(id.toInt(), 0)).subscribe(
                Action {
                    dismissLoading()
                },
                HttpErrorConsumer {
                    dismissLoading()
                }).addToOwner(activity)
    }

    /**
     * Product columns on the right, ending with the add-column entry when one is present.
     */
    val rightProductListEvent = SingleLiveEvent<List<BasicInfoData>>()

    val rightBasicInfoEvent = SingleLiveEvent<List<MilkPowderBasicInfoData>>()
    val rightNutrientTitleEvent = SingleLiveEvent<List<String>>()
    val rightNutrientDetailEvent = SingleLiveEvent<List<MilkPowderNutrientDetailData>>()

    /**
     * Emitted true when a detail load finishes, whether it succeeds or fails.
     */
    val loadFinishEvent = SingleLiveEvent<Boolean>()
    /**
     * True after nutrient rows are locked and false after an unlock, a locked-column delete or a
     * reload.
     */
    val lockStatusEvent = SingleLiveEvent<Boolean>()

    /**
     * One BasicInfoData per right-side column, in the same order as every other right-side table.
     */
    private var milkPowderProductData = arrayListOf<BasicInfoData>()

    /**
     * Seven rows in title order, each holding one cell per right-side column.
     */
    private var basicInfoList = arrayListOf<MilkPowderBasicInfoData>()
    private var basicTitleList = arrayListOf<MilkPowderBasicTitleData>()

    /**
     * One per-100g title per product column, plus "" for the add column.
     */
    private var nutrientTitleList = arrayListOf<String>()
    private var nutrientName = arrayListOf<NutrientNameData>()
    private var nutrientDetailData = arrayListOf<MilkPowderNutrientDetailData>()
    /**
     * Set by lock and cleared by unLock and deleteLock; it survives clear() so a reload can lock
     * the same product again.
     */
    private var isLock: Boolean = false
}
