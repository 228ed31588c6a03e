/*
 * A plain RecyclerView adapter that shows a row of medal images from a list of image URLs. setData
 * replaces the whole list and redraws every cell. Each cell loads its URL into img_medal. Tapping
 * any medal opens the same fixed attachment page in the common browser, so the tap does not depend
 * on the position.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.DietitianUrlUtils

class HomeMineMedalAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    /**
     * Owned by this adapter and changed only through setData, so getItemCount and onBindViewHolder
     * always read the same list.
     */
    private val mList = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context).inflate(
                R.layout.item_medal, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        // Any exception raised while binding is caught and dropped, so the cell stays as it was
        // and the list keeps scrolling.
        try {
            val imageView = holder?.getView<ImageView>(R.id.img_medal)
            ImageLoaderProxy.load(mList[position],
                    imageView)
            imageView?.setOnAvoidMultipleClickListener {
                // The page and its bar color are fixed, and the color is read from the image
                // view's context at tap time.
                toCommonBrowserActivity("", DietitianUrlUtils.account_attachment,
                        ContextCompat.getColor(imageView.context, R.color.color_494A5B))
            }

        } catch (e: Exception) {
        }
    }

    /**
     * The list is cleared before the copy, so a null input leaves zero medals. For example,
     * setData(listOf("a", "b")) after three items gives a count of 2.
     */
    fun setData(data: List<String>?) {
        mList.clear()
        data?.let {
            mList.addAll(it)
        }
        notifyDataSetChanged()
    }

}
