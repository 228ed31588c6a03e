/*
 * Keeps food search history as one preference string in which every term is followed by "##".
 * saveBabyFoodSearchHistoryList writes the whole list, replacing the old value.
 * getBabyFoodSearchHistoryList splits it back and drops the empty trailing pieces.
 */
package com.belnofen.baby_library.feed_record.helper

import android.content.Context
import com.veldatia.core.util.OnePreferenceUtil

class BabyFoodSearchUtils {

    companion object {
        private const val BABY_FOOD_SEARCH_HISTORY = "BABY_FOOD_SEARCH_HISTORY"


        /**
         * 获取搜索历史记录
         * @param context
         * @return
         */
        fun getBabyFoodSearchHistoryList(context: Context): List<String>? {
            val string = OnePreferenceUtil.getInstance(context).getString(BABY_FOOD_SEARCH_HISTORY, "")
            // A stored "egg##rice##" splits into ["egg", "rice", ""].
            val list = string.split("##")
            if (list.isNotEmpty()) {
                // Walks back from the end to the last non-empty piece. After previous(),
                // nextIndex() is that piece's index, so +1 keeps it: the example gives ["egg",
                // "rice"]. An empty stored string splits to [""], which returns the empty list.
                val listIterator = list.listIterator(list.size);
                while (listIterator.hasPrevious()) {
                    val preValue = listIterator.previous();
                    if (preValue.isNotEmpty()) {
                        return list.subList(0, listIterator.nextIndex() + 1);
                    }

                }
            }
            return emptyList()
        }

        /**
         * 保存搜索记录到本地
         * @param context
         */
        fun saveBabyFoodSearchHistoryList(context: Context, list: List<String>) {
            val stringBuilder = StringBuilder()
            list.forEach {
                stringBuilder.append(it).append("##")
            }
            OnePreferenceUtil.getInstance(context).putString(BABY_FOOD_SEARCH_HISTORY, stringBuilder.toString())
        }

    }
}
