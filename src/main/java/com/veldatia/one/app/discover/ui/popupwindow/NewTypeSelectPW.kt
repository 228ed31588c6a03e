/*
 * Shows post categories as a four-column grid of radio buttons in a popup above an anchor view.
 * Construction starts the category request. Its success callback sets up the grid, marks the first
 * category selected, and wires the adapter, whose click callback passes the category to the
 * listener and dismisses the popup. show measures the content once and shifts the dropdown up by
 * its height. The adapter keeps exactly one category flagged as selected.
 */
package com.veldatia.one.app.discover.ui.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.model.PostCategory
import com.belnofen.common_library.net.StatusRepository
import com.belnofen.common_library.utils.ListUtil

@SuppressLint("InflateParams")
class NewTypeSelectPW(context: Context, listener: (PostCategory) -> Unit) :
    PopupWindow(LayoutInflater.from(context).inflate(R.layout.layout_choiceness_type_pop, null), -1, -2, true) {
    /**
     * Assigned only in the request's success callback, so reading it before the response arrives
     * throws.
     */
    lateinit var recyclerView: RecyclerView
    private var mHeight: Int = 0
    private var mWidth: Int = 0

    /**
     * Measures with unspecified specs and caches the result. If the measured height is 0, it
     * measures again on the next show.
     */
    private fun measureSize(){
        if (mHeight == 0) {
            contentView.measure(0,0)
            mHeight =  contentView.measuredHeight
            mWidth = contentView.measuredWidth
        }
    }


    init {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        StatusRepository.listChoicenessCategories()
            .subscribe(HttpSingleObserver(
                    {
                    recyclerView = contentView.findViewById(com.veldatia.boohee_shop.R.id.recyclerView)
                    recyclerView.layoutManager = GridLayoutManager(contentView.context, 4)
                    if (!ListUtil.isEmpty(it.channels)) {
                        // Preselects the first category.
                        it.channels?.get(0)?.selected = true
                    }
                    // Null channels give an empty grid.
                    val list = it.channels?: arrayListOf()
                    recyclerView.adapter = TypeAdapter(list){
                        listener(it)
                        dismiss()
                    }
            }))
    }


    fun show(anchor: View, offX: Int = 0, offY: Int = 0) {
        measureSize()
        // showAsDropDown places the popup below the anchor. Subtracting the height lifts it, so
        // with a height of 300 and offY 0 the y offset is -300.
        showAsDropDown(anchor, offX, offY + (-mHeight))
    }

    class TypeAdapter(
            val data: List<PostCategory> = arrayListOf(),
            val listener: (PostCategory) -> Unit
    ) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
            return SimpleRcvViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_choiceness_type, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
            (holder.itemView as? RadioButton)?.isChecked = data[position].selected
            val button = holder.itemView as? RadioButton
            button?.text = data[position].title
            button?.tag = data[position].slug
            button?.setOnClickListener {
                // Tapping the already selected item does nothing, so the listener fires only when
                // the selection changes.
                if (!data[position].selected) {
                    selectItem(position)
                    listener(selectedItem)
                }
            }

        }

        /**
         * Clears every flag before setting one, then rebinds all rows so each radio button's
         * checked state matches the data.
         */
        private fun selectItem(position: Int) {
            data.forEach {
               it.selected = false
            }
            data[position].selected = true
            selectedItem = data[position]
            notifyDataSetChanged()
        }

        /**
         * Set in selectItem, which always runs before the click listener reads it.
         */
        private lateinit var selectedItem: PostCategory
    }
}
