/*
 * Shows the user's favourite foods and lets them remove several at once. loadFoods fetches the
 * first page, parses its "foods" array into `foods` and redraws the list. FoodAdapter draws each
 * row from the shared `foods`, `selected` and `editing` state. The menu item switches edit mode
 * through setEditing, which clears the selection. In edit mode, row taps or the select-all text
 * fill `selected` with food ids, and the delete button sends them to the server. On success the
 * removed foods are dropped locally and edit mode ends.
 */
package com.veldatia.one.app.account.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.datalayer.IFoodRepository
import com.belnofen.common_library.model.other.CollectionFood
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.subscribeV2
import kotlinx.android.synthetic.main.activity_collection.*
import org.json.JSONObject

/**
 * 收藏的食物: the favourite foods; in edit mode some or all of them can be removed at once.
 */
class CollectionActivity : BaseActivity() {

    private val foods = mutableListOf<CollectionFood>()
    /**
     * Holds food ids, not row positions, so a selection still matches the right foods after rows
     * move. It is emptied on every switch of edit mode.
     */
    private val selected = mutableSetOf<Int>()
    private var editing = false
    private val adapter = FoodAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        title = "收藏的食物"
        blv_content.layoutManager = LinearLayoutManager(this)
        blv_content.adapter = adapter
        tv_all.setOnClickListener {
            // Select-all is a toggle: it clears when every food is already picked, and otherwise
            // adds every id. For example, with 3 foods and 1 picked, a tap picks all 3 and a
            // second tap clears them. With no foods, 0 equals 0, so it just clears.
            if (selected.size == foods.size) selected.clear() else foods.forEach { selected.add(it.id) }
            adapter.notifyDataSetChanged()
        }
        bt_delete.setOnClickListener { deleteSelected() }
        // Hides the operate bar and empties the selection before the first load, so the page opens
        // in browse mode.
        setEditing(false)
        loadFoods()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The title follows the current mode. setEditing calls invalidateOptionsMenu so that this
        // runs again and the text flips between 完成 and 编辑.
        menu.add(Menu.NONE, MENU_EDIT, 1, if (editing) "完成" else "编辑")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_EDIT) {
            setEditing(!editing)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setEditing(editing: Boolean) {
        this.editing = editing
        // Clearing here means that entering or leaving edit mode always starts with nothing
        // ticked.
        selected.clear()
        view_operate.visibility = if (editing) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
        invalidateOptionsMenu()
    }

    private fun loadFoods() {
        IFoodRepository.getCollectionFoodList(hashMapOf<String, Any>("page" to 1))
                .subscribeV2(this, object : OkHttpCallback() {
                    override fun ok(jsonObject: JSONObject?) {
                        // A null response leaves the current list and empty hint untouched.
                        jsonObject ?: return
                        // A response without "foods" parses the fallback "[]", so the list ends up
                        // empty and the empty hint shows.
                        val list: List<CollectionFood>? = Gson().fromJson(
                                jsonObject.optString("foods", "[]"),
                                object : TypeToken<List<CollectionFood>>() {}.type)
                        foods.clear()
                        list?.let { foods.addAll(it) }
                        tv_empty.visibility = if (foods.isEmpty()) View.VISIBLE else View.GONE
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    private fun deleteSelected() {
        // With nothing picked, the user gets a toast and no request is sent.
        if (selected.isEmpty()) {
            BHToastUtil.show("请选择要删除的食物")
            return
        }
        showLoading()
        // Ids are sent comma-joined in set order; for example, ids 5 and 9 become "5,9".
        IFoodRepository.deleteCollectionFood(hashMapOf<String, Any>("ids" to selected.joinToString(",")))
                .subscribeV2(this, object : OkHttpCallback() {
                    override fun ok(jsonObject: JSONObject?) {
                        // This must run before setEditing(false), because that call empties
                        // `selected`. In the other order nothing would be removed from the list.
                        // setEditing also redraws the adapter.
                        foods.removeAll { selected.contains(it.id) }
                        setEditing(false)
                        tv_empty.visibility = if (foods.isEmpty()) View.VISIBLE else View.GONE
                    }

                    override fun onFinish() {
                        dismissLoading()
                    }
                })
    }

    private inner class FoodAdapter : RecyclerView.Adapter<FoodHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodHolder =
                FoodHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_collection_food, parent, false))

        override fun getItemCount(): Int = foods.size

        override fun onBindViewHolder(holder: FoodHolder, position: Int) {
            val food = foods[position]
            holder.name.text = food.name
            // A missing calorie or weight value shows as blank; for example, a null weight gives
            // "120千卡/克".
            holder.calory.text = "${food.calory ?: ""}千卡/${food.weight ?: ""}克"
            holder.check.visibility = if (editing) View.VISIBLE else View.GONE
            holder.check.isChecked = selected.contains(food.id)
            // Ticked rows get a light tint and the rest are white, so the colour always matches
            // the check state set just above.
            holder.itemView.setBackgroundColor(if (holder.check.isChecked) Color.parseColor("#E8F8F6") else Color.WHITE)
            holder.itemView.setOnClickListener {
                // Outside edit mode a row tap does nothing.
                if (!editing) return@setOnClickListener
                // remove returns false when the id was not picked, so one tap either unticks or
                // ticks the food.
                if (!selected.remove(food.id)) selected.add(food.id)
                // adapterPosition gives the row's current place rather than the position captured
                // when the row was bound. Only that one row is redrawn.
                notifyItemChanged(holder.adapterPosition)
            }
        }
    }

    private class FoodHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.cb_select_food)
        val name: TextView = view.findViewById(R.id.tv_food_name)
        val calory: TextView = view.findViewById(R.id.tv_food_calory)
    }

    companion object {
        private const val MENU_EDIT = 1
    }
}
