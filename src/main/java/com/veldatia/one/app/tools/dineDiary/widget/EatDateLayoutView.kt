/*
 * Shows a dine-diary date field and a photo grid, and turns the user's choices into a
 * SaveEatNotesNote. setViewData fills the view from an EatNotesRecordDetailNote: remote photo URLs
 * go straight into mItems, local paths go through handlePhotos, and meal_at or record_on sets the
 * date. mItems is shared with the grid adapter and ends with an empty-string entry that draws the
 * add-photo cell; photoPicker removes it before opening the picker and handlePhotos adds it back.
 * getEditData drops that entry and puts selectDate into record_on or meal_at, depending on noTime.
 */
package com.veldatia.one.app.tools.dineDiary.widget

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.setTextCheckNull
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailNote
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesNote
import com.veldatia.one.app.tools.dineDiary.ui.adapter.EatDatePictureAdapter
import com.veldatia.one.app.tools.dineDiary.ui.dialog.EatDatePickerDialogFragment
import com.veldatia.one.databinding.ViewDineDiaryEatDateBinding
import com.belnofen.common_library.utils.SubscriptionHelper
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList
import java.util.Date

class EatDateLayoutView : FrameLayout, IEatView, View.OnClickListener {

    lateinit var binding: ViewDineDiaryEatDateBinding
    private var eatData: EatNotesRecordDetailNote? = null
    private var photoPickerDisposable: Disposable? = null
    private var hasPhotos = false
    /**
     * Text shown in tv_select_date and saved by getEditData, as "yyyy-MM-dd", or "yyyy-MM-dd
     * HH:mm" when a time was picked.
     */
    private var selectDate: String? = null
    private var isEdit = false
    /**
     * True when selectDate holds only a day, so getEditData saves it as record_on instead of
     * meal_at.
     */
    private var noTime = true
    private var date: Date? = null
    private var recordOn: String? = ""

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Same list the adapter draws, so every change here must be followed by an adapter notify
     * call.
     */
    var mItems = Items()
    private val adapter = MultiTypeAdapter()

    private fun initView(context: Context) {
        binding = ViewDineDiaryEatDateBinding.inflate(LayoutInflater.from(context))
        binding.click = this
        // The add flag is true for the trailing add cell and false for a photo's remove action at
        // that position.
        adapter.register(String::class.java, EatDatePictureAdapter { add, position ->
            if (add) {
                photoPicker()
            } else {
                mItems.removeAt(position)
                adapter.notifyItemRemoved(position)
                // Rebinds the remaining cells so that later remove clicks report their shifted
                // positions.
                adapter.notifyItemRangeChanged(0, mItems.size - 1)
                // A size of 1 means only the add cell is left, so the grid is hidden and the large
                // take-photo button shows again.
                binding.constraintTakePhoto.visibility = if (mItems.size == 1) View.VISIBLE else View.GONE
                binding.rvPictures.visibility = if (mItems.size <= 1) View.GONE else View.VISIBLE
            }
        })
        adapter.items = mItems
        binding.rvPictures.layoutManager = GridLayoutManager(context, 6)
        binding.rvPictures.adapter = adapter
        this.addView(binding.root)
    }

    private var viewCode: String? = ""
    private var viewType: String? = ""

    override fun setTitleName(name: String?): IEatView {
        binding.tvTitle.setTextCheckNull(name, resources.getString(R.string.dine_diary_record_eat_date))
        return this
    }

    override fun setCodeAndType(code: String?, type: String?): IEatView {
        this.viewCode = code
        this.viewType = type
        return this
    }

    override fun setViewData(data: EatNotesRecordDetailNote?): IEatView {
        this.eatData = data
        setTitleName(eatData?.name)
        setCodeAndType(eatData?.code, eatData?.type)
        setData(eatData?.photos, eatData?.meal_at, eatData?.record_on,eatData?.isRecord)
        return this
    }

    override fun getTitleName(): String? {
        return binding.tvTitle.text.toString()
    }

    override fun getCode(): String? {
        return viewCode
    }

    override fun getType(): String? {
        return viewType
    }

    override fun getViewData(): EatNotesRecordDetailNote? {
        return eatData
    }

    override fun getEatView(): View {
        return this
    }

    override fun getViewLayoutParams(): LayoutParams {
        return layoutParams as LayoutParams
    }

    /**
     * True as soon as handlePhotos has seen at least one photo.
     */
    override fun isEdit(): Boolean {
        return isEdit || hasPhotos
    }

    override fun getEditData(): SaveEatNotesNote? {
        val list = arrayListOf<String>()
        if (mItems.size > 0) {
            list.addAll(mItems as ArrayList<String>)
            list.remove("")
        }

        return if (noTime) {
            SaveEatNotesNote(code = getCode(), type = getType(), record_on = selectDate, photos = list)
        } else {
            SaveEatNotesNote(code = getCode(), type = getType(), meal_at = selectDate, photos = list)
        }
    }

    fun setTitle(string: String?) = apply {
        binding.tvTitle.text = string
    }

    /**
     * Each photo string must be at least five characters long, because only its first five
     * characters are read.
     */
    fun setData(data: List<String>?, mealAt: String?, recordOn: String?, record: Boolean?) {
        if (data != null) {
            val list = arrayListOf<String>()
            for (datum in data) {

                val tempImg = datum.substring(0, 5)
                if (tempImg.contains("http")) {//不是本地图片
                    mItems.add(datum)
                } else {
                    list.add(datum)
                }
            }
            // handlePhotos keeps the remote URLs just added, appends these local paths after them
            // and adds the add cell.
            handlePhotos(list)
        }
        this.recordOn = recordOn
        // meal_at wins over record_on, and handleDate with false keeps its time part.
        if (!TextUtil.isNull(mealAt)) {
            val format = DateFormatUtils.string2date(mealAt, "yyyy-MM-dd HH:mm")
            handleDate(format, false)
        } else if (!TextUtil.isNull(recordOn)) {
            val ffd = DateFormatUtils.string2date(recordOn, "yyyy-MM-dd")
            date = ffd
            selectDate = recordOn
            noTime = true
            // When record is true the date is stored for the picker and for saving, but the label
            // is left unchanged.
            if (record == true) {
            } else {
                binding.tvSelectDate.text = selectDate
            }
        }
    }

    override fun onClick(v: View?) {
        if (!v.isValid()) {
            return
        }
        val id = v?.id
        if (id == R.id.constraint_take_photo) {
            photoPicker()
        } else if (id == R.id.tv_select_date) {
            // The picker opens on the current date and mode, and its result goes through
            // handleDate like a loaded meal_at.
            EatDatePickerDialogFragment.newInstance(date, noTime) { d: Date?, n: Boolean ->
                handleDate(d, n)
            }.show(context)
        }
    }

    /**
     * A null date or a day-only choice gives the short format, e.g. noTime true gives "2020-05-01"
     * and false gives "2020-05-01 12:30".
     */
    private fun handleDate(date: Date?, noTime: Boolean? = false) {
        Helper.showLog("EatDatePickerDialogFragment date $date")
        if (noTime == true || date == null) {
            this.date = date
            selectDate = DateFormatUtils.date2string(date, "yyyy-MM-dd")
            binding.tvSelectDate.text = selectDate
        } else {
            this.date = date
            selectDate = DateFormatUtils.date2string(date, "yyyy-MM-dd HH:mm")
        }
        binding.tvSelectDate.text = selectDate
        // A null noTime counts as false, so the date is treated as having a time.
        this.noTime = noTime == true
    }

    private fun photoPicker() {
        // The picker is given only real photos, not the add cell.
        mItems.remove("")
        photoPickerDisposable = PhotoPickerProxy
            .show(context as AppCompatActivity, 1, mItems as List<String>, 8, true, false)
            .subscribe {
                handlePhotos(it)
                SubscriptionHelper.unsubscribe(photoPickerDisposable)
            }
    }

    /**
     * Keeps the remote URLs already in mItems, in order, and replaces all local entries with
     * nativePhotos.
     */
    private fun handlePhotos(nativePhotos: List<String>) {
        var list = arrayListOf<String>()
        mItems.forEach {
            val tempImg = it.toString().substring(0, 5)
            if (tempImg.contains("http")) {//不是本地图片
                list.add(it.toString())
            }
        }
        mItems.clear()
        mItems.addAll(list)
        mItems.addAll(nativePhotos)

        // Checked before the add cell is appended, so empty means that no real photos are left.
        val empty = DataUtils.isEmpty(mItems)
        // trailing empty entry for the add-photo cell
        mItems.add("")
        adapter.notifyDataSetChanged()
        binding.rvPictures.visibility = if (empty) View.GONE else View.VISIBLE
        binding.constraintTakePhoto.visibility = if (empty) View.VISIBLE else View.GONE

        hasPhotos = !empty
    }
}
