/*
 * Shows one meal note as a card: a title with a meal icon, the note's time, and a six-column grid
 * of its photos. Both constructors call initView, which inflates the binding and connects the
 * shared Items list to the adapter before any setter runs. setData copies the note into fields,
 * refills that list in place and hides the grid when it is empty. Tapping the top area opens the
 * record screen for the stored note, and a long press asks for confirmation before handing this
 * view to the delete callback.
 */
package com.veldatia.one.app.tools.dineDiary.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.core.router.dineDiaryRouter
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesItem
import com.veldatia.one.app.tools.dineDiary.ui.adapter.EatDatePictureAdapter
import com.veldatia.one.databinding.ViewDineDiaryEatTodayNoteBinding
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 今日饮食记录
 */
class EatTodayNoteLayoutView : FrameLayout, View.OnClickListener, View.OnLongClickListener {

    /**
     * Set from the item's note_id by setData, or 0 when the item is null.
     */
    var noteId: Int = 0
    private var record_on: String? = ""
    private var eatNotesItem: EatNotesItem? = null
    /**
     * Only the two-argument constructor sets this, so a view built through the three-argument
     * constructor does nothing when deletion is confirmed.
     */
    private var deleteListener: ((EatTodayNoteLayoutView) -> Unit)? = null
    /**
     * The adapter holds this same instance after initView, so setData must mutate it and notify
     * rather than assign a new list.
     */
    private var mItems: Items = Items()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    lateinit var binding: ViewDineDiaryEatTodayNoteBinding

    companion object {

        /**
         * setTitle compares meal_type_str against these values, and the raw string is also shown
         * as the title text.
         */
        const val TYPE_DINNER_BREAKFAST = "breakfast"
        const val TYPE_DINNER_LUNCH = "lunch"
        const val TYPE_DINNER_DINNER = "dinner"
        const val TYPE_DINNER_SNACK = "snack"
        const val TYPE_DINNER_MAIN = "main"
        const val TYPE_DINNER_UNEXPECTED = "unexpected"
        const val TYPE_DINNER_OTHER = "other"

    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }


    constructor(context: Context, deleteListener: (EatTodayNoteLayoutView) -> Unit) : super(context) {
        this.deleteListener = deleteListener
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated without a parent and then attached with addView, so the root's layout params
        // come from this FrameLayout.
        binding = ViewDineDiaryEatTodayNoteBinding.inflate(LayoutInflater.from(context))
        binding.click = this
        binding.longClick = this
        // Each photo string in mItems is drawn by EatDatePictureAdapter.
        adapter.register(String::class.java, EatDatePictureAdapter(false))
        adapter.items = mItems
        // With six columns, seven photos take two rows.
        binding.rvPictures.layoutManager = GridLayoutManager(context, 6)
        binding.rvPictures.adapter = adapter
        addView(binding.root)
    }

    /**
     * Every branch shows the type string itself as the title, and only snack and unexpected get
     * their own icons; all other values, null included, use the plain dinner icon. Returns this so
     * calls can be chained.
     */
    fun setTitle(type: String?): EatTodayNoteLayoutView {
        when (type) {
            TYPE_DINNER_BREAKFAST -> {
                handleTitleIcon(type, R.drawable.dine_diary_ic_dinner)
            }
            TYPE_DINNER_LUNCH -> {
                handleTitleIcon(type, R.drawable.dine_diary_ic_dinner)
            }
            TYPE_DINNER_DINNER -> {
                handleTitleIcon(type, R.drawable.dine_diary_ic_dinner)
            }
            TYPE_DINNER_SNACK -> {
                handleTitleIcon(type, R.drawable.dine_diary_ic_dinner_add)

            }
            TYPE_DINNER_MAIN -> {
                handleTitleIcon(type, R.drawable.dine_diary_ic_dinner)
            }
            TYPE_DINNER_UNEXPECTED -> {
                handleTitleIcon(type, R.drawable.dine_diary_ic_dinner_extra)

            }
            TYPE_DINNER_OTHER -> {
                handleTitleIcon(type, R.drawable.dine_diary_ic_dinner)
            }
            else -> {
                handleTitleIcon(type, R.drawable.dine_diary_ic_dinner)
            }
        }
        return this
    }

    private fun handleTitleIcon(title: String?, icon: Int) {
        binding.tvTitle.text = title
        binding.ivDinnerIcon.setImageResource(icon)
    }

    fun setData(item: EatNotesItem?, record_on: String?) {
        // A null record_on is kept as null, so the click falls back to an empty string.
        this.record_on = record_on
        this.noteId = item?.note_id ?: 0
        this.eatNotesItem = item
        // Cleared before the null check, so a null item empties and hides the grid but leaves the
        // previous title and time text in place.
        mItems.clear()
        eatNotesItem?.let {
            setTitle(it.meal_type_str)
            binding.tvSelectDate.text = it.time_at
            mItems.addAll(it.photos)
        }
        // A note with no photos hides the grid entirely instead of leaving an empty area.
        binding.rvPictures.visibility = if (mItems.size > 0) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }


    override fun onClick(v: View?) {
        // Returns early when the isValid extension reports false for the view.
        if (!v.isValid()) return
        when (v?.id) {
            R.id.constraint_layout_top -> {
                // Passes the item's own note_id, which may be null, rather than noteId, which
                // falls back to 0.
                dineDiaryRouter().toRecordActivity(eatNotesItem?.note_id, record_on ?: "")
            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        // Both the card shadow and the top area open the dialog, and every other id still consumes
        // the press.
        when (v?.id) {
            R.id.shadow_layout, R.id.constraint_layout_top -> {
                AlertDialog.Builder(context)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("删除", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // Hands this view to the owner so it can tell which card to remove.
                            deleteListener?.let { it(this@EatTodayNoteLayoutView) }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show()
            }
        }
        // Returning true consumes the long press, so the framework does not treat the release as
        // a click.
        return true
    }

}
