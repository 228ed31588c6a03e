/*
 * Keeps the last chosen values of a baby record in key-value preferences, one string per setting
 * under its own private key. Each scalar setting is a get/save pair: the getter passes a fixed
 * constant as the fallback when reading, and the setter overwrites the value with whatever string
 * it is given. The food history is different: it is stored as one JSON array string, and saving
 * merges new items into the stored ones and keeps only the newest ten. Clearing writes an empty
 * string under the same key. The public constants are the values these methods are given and the
 * fallbacks they return.
 */
package com.belnofen.baby_library.feed_record

import android.content.Context
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.OnePreferenceUtil
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.utils.ListUtil

class BabyFeedUtils {
    companion object {
        /**
         * Preference key for the odor value, read and written by getBabyDiaperOdor and
         * saveBabyDiaperOdor further down.
         */
        private const val BABY_DIAPER_ODOR = "baby_diaper_odor"
        /**
         * Preference key holding the food history as a JSON array string, or an empty string after
         * clearBabyFoodHistory.
         */
        private const val BABY_FOOD_HISTORY = "baby_food_history"

        /**
         * 过敏
         */
        const val BABY_FEED_BACK_ALLERGY = "ban"

        /**
         * 喜欢
         */
        const val BABY_FEED_BACK_LIKE = "like"

        /**
         * 一般
         */
        const val BABY_FEED_BACK_NORMAL = "normal"

        /**
         * 不喜欢
         */
        const val BABY_FEED_BACK_UNLIKE = "unlike"

        /**
         * 配方奶
         */
        const val FEED_TYPE_FORMULA_MILK = "formula_milk"

        /**
         * 瓶装母乳
         */
        const val FEED_TYPE_BOTTLED_BREAST = "bottled_breast"

        /**
         * 母乳喂养
         */
        const val FEED_TYPE_BREAST_FEED = "breast_feed"

        /**
         * 辅食
         */
        const val FEED_TYPE_COMPLEMENTARY_FOOD = "complementary_food"

        /**
         * Preference key for the feeding type; saveFeedType stores any string under it, not only
         * the FEED_TYPE_ constants.
         */
        private const val BABYFEEDTYPE = "baby_feed_type"

        /**
         * 获取当前的喂养方式
         */
        fun getFeedType(context: Context): String? {
            // Reads with FEED_TYPE_BREAST_FEED passed as the fallback value.
            return OnePreferenceUtil.getInstance(context).getString(BABYFEEDTYPE, FEED_TYPE_BREAST_FEED)
        }

        /**
         * 保存当前的喂养方式
         */
        fun saveFeedType(context: Context, feedType: String) {
            // Stores feedType exactly as given, replacing the previous value.
            OnePreferenceUtil.getInstance(context).putString(BABYFEEDTYPE, feedType)
        }

        /**
         * 仅有的尿
         */
        const val DIAPER_STATE_PEE = "has_pee"

        /**
         * 有屎又有尿
         */
        const val DIAPER_STATE_PEE_POOP = "has_all"

        /**
         * 干爽
         */
        const val DIAPER_STATE_DRY = "clean"

        /**
         * 仅有的屎
         */
        const val DIAPER_STATE_POOP = "has_poo"

        /**
         * Stored key for the diaper state; its text differs from the constant's name, so stored
         * data is found under this value.
         */
        private const val DIAPER_STATE = "nappy_state"

        fun getDiaperState(context: Context): String? {
            // Reads with DIAPER_STATE_POOP passed as the fallback value.
            return OnePreferenceUtil.getInstance(context).getString(DIAPER_STATE, DIAPER_STATE_POOP)
        }

        fun saveDiaperState(context: Context, diaperState: String) {
            OnePreferenceUtil.getInstance(context).putString(DIAPER_STATE, diaperState)
        }

        /**
         * 尿的颜色
         */
        private const val BABY_PEE_COLOR = "baby_pee_color"
        /**
         * Pee colours are stored as display text, not as codes, so the getter returns one of these
         * texts or whatever text was last saved.
         */
        const val BABY_PEE_COLOR_TRANSPARENT = "透明色"
        const val BABY_PEE_COLOR_LIGHT_YELLOW = "淡黄色"
        const val BABY_PEE_COLOR_YELLOW = "黄色"
        const val BABY_PEE_COLOR_DEEP_YELLOW = "深黄色"
        const val BABY_PEE_COLOR_BROWNISH_YELLOW = "棕黄色"
        const val BABY_PEE_COLOR_DARK_BROWN = "深棕色"
        fun getBabyPeeColor(context: Context): String? {
            // Reads with BABY_PEE_COLOR_TRANSPARENT passed as the fallback value.
            return OnePreferenceUtil.getInstance(context).getString(BABY_PEE_COLOR, BABY_PEE_COLOR_TRANSPARENT)
        }

        fun saveBabyPeeColor(context: Context, peeColor: String) {
            OnePreferenceUtil.getInstance(context).putString(BABY_PEE_COLOR, peeColor)
        }

        /**
         * 屎的颜色
         */
        private const val BABY_POOP_COLOR = "baby_poop_color"
        /**
         * Poop colours, also stored as display text; BABY_POOP_COLOR_BROWNISH_YELLOW has the same
         * text as BABY_PEE_COLOR_BROWNISH_YELLOW, but each is kept under its own key.
         */
        const val BABY_POOP_COLOR_GOLDEN = "金黄色"
        const val BABY_POOP_COLOR_BROWNISH_YELLOW = "棕黄色"
        const val BABY_POOP_COLOR_DARK_GREEN = "墨绿色"
        const val BABY_POOP_COLOR_BLACK_BROWN = "黑棕色"
        const val BABY_POOP_COLOR_RED_BROWN = "红棕色"
        const val BABY_POOP_COLOR_RED_WHITE = "白色"
        fun getBabyPoopColor(context: Context): String? {
            // Reads with BABY_POOP_COLOR_GOLDEN passed as the fallback value.
            return OnePreferenceUtil.getInstance(context).getString(BABY_POOP_COLOR, BABY_POOP_COLOR_GOLDEN)
        }

        fun saveBabyPoopColor(context: Context, poopColor: String) {
            OnePreferenceUtil.getInstance(context).putString(BABY_POOP_COLOR, poopColor)
        }

        /**
         * 便便气味
         */
        private const val BABY_DIAPER_ODOR_1 = "轻微酸臭"
        fun getBabyDiaperOdor(context: Context): String? {
            // The fallback BABY_DIAPER_ODOR_1 is private, so code outside this class cannot
            // compare against it by name.
            return OnePreferenceUtil.getInstance(context).getString(BABY_DIAPER_ODOR, BABY_DIAPER_ODOR_1)
        }

        fun saveBabyDiaperOdor(context: Context, diaperOdor: String) {
            OnePreferenceUtil.getInstance(context).putString(BABY_DIAPER_ODOR, diaperOdor)
        }


        /**
         * Parses the stored JSON string into BabyFoodItemRsp items. Reading uses an empty string
         * as the fallback, so the result before any save or after clearing depends on how
         * FastJsonUtils.parseList treats empty text; this is why the result is nullable.
         */
        fun getBabyFoodHistory(context: Context): MutableList<BabyFoodItemRsp>? {
            return FastJsonUtils.parseList(
                OnePreferenceUtil.getInstance(context).getString(BABY_FOOD_HISTORY, ""),
                BabyFoodItemRsp::class.java
            )
        }

        /**
         * Merges list into the stored history, newest last. Each incoming item removes the first
         * stored entry with the same food_id and is then appended, so a repeated food moves to the
         * end instead of appearing twice. Example: stored [A, B, C] with list [B, D] gives [A, C,
         * B] and then [A, C, B, D]. An item repeated inside list itself is kept once, at the
         * position of its last occurrence.
         */
        fun saveBabyFoodHistory(context: Context, list: MutableList<BabyFoodItemRsp>?) {
            // An empty or null list returns before any read or write, so the stored history is
            // left as it was.
            if (ListUtil.isEmpty(list)) {
                return
            }
            val methodList = mutableListOf<BabyFoodItemRsp>()
            // Starts from a mutable copy of the stored history so that matching entries can be
            // removed during the merge.
            getBabyFoodHistory(context)?.let { methodList.addAll(it) }
            if (list != null) {
                for (rsp in list) {
                    // A fresh iterator is taken for every incoming item because the add below
                    // changes methodList.
                    val iterator = methodList.listIterator()
                    while (iterator.hasNext()) {
                        val rsp1 = iterator.next()
                        if (rsp.food_id == rsp1.food_id) {
                            iterator.remove()
                            // Only the first stored entry with a matching food_id is removed.
                            break
                        }
                    }
                    methodList.add(rsp)
                }
            }
            // Keeps the last ten entries, which are the newest. Example: 13 entries gives
            // subList(3, 13). The sublist is a view of methodList and is serialized at once on the
            // next line.
            val infoList = if (methodList.size > 10) methodList.subList(methodList.size - 10, methodList.size)
            else methodList
            val data = FastJsonUtils.toJson(infoList)
            OnePreferenceUtil.getInstance(context).putString(BABY_FOOD_HISTORY, data)
        }

        fun clearBabyFoodHistory(context: Context) {
            // Writes an empty string instead of removing the key, so getBabyFoodHistory later
            // parses empty text.
            OnePreferenceUtil.getInstance(context).putString(BABY_FOOD_HISTORY, "")
        }

        /**
         * 便便形状
         */
        const val BABY_POOP_SHAPE_XISHUI = "稀水样"
        /**
         * Poop shape values are also stored as display text.
         */
        const val BABY_POOP_SHAPE_NIANYE = "粘液状"
        const val BABY_POOP_SHAPE_HU = "糊状"
        const val BABY_POOP_SHAPE_GANCHOU = "干稠状"
        const val BABY_POOP_SHAPE_KELI = "颗粒状"
        const val BABY_POOP_SHAPE_GAO = "膏状"
        private const val BABY_POOP_SHAPE = "baby_poop_shape"
        fun getBabyPoopShape(context: Context): String? {
            // Reads with BABY_POOP_SHAPE_HU passed as the fallback value.
            return OnePreferenceUtil.getInstance(context).getString(BABY_POOP_SHAPE, BABY_POOP_SHAPE_HU)
        }

        fun saveBabyPoopShape(context: Context, shape: String) {
            OnePreferenceUtil.getInstance(context).putString(BABY_POOP_SHAPE, shape)
        }

        /**
         * Pee volume values, stored as display text.
         */
        const val BABY_PEE_VOLUME_LITTLE = "少"
        const val BABY_PEE_VOLUME_MID = "一般"
        const val BABY_PEE_VOLUME_HIGH = "多"
        private const val BABY_PEE_VOLUME = "baby_pee_volume"
        fun getBabyPeeVolume(context: Context): String? {
            // Reads with BABY_PEE_VOLUME_MID passed as the fallback value.
            return OnePreferenceUtil.getInstance(context).getString(BABY_PEE_VOLUME, BABY_PEE_VOLUME_MID)
        }

        fun saveBabyPeeVolume(context: Context, volume: String) {
            OnePreferenceUtil.getInstance(context).putString(BABY_PEE_VOLUME, volume)
        }


        /**
         * 记录的类型
         */
        const val TYPE_RECORD_ALL = "all"
        const val TYPE_RECORD_DIAPER = "diaper"
        const val TYPE_RECORD_EATING = "feeding"
        /**
         * Has the same string as FEED_TYPE_COMPLEMENTARY_FOOD.
         */
        const val TYPE_RECORD_FOOD = "complementary_food"
        const val TYPE_RECORD_SLEEP = "sleep"

        /**
         * 左侧亲喂
         */
        const val BREAST_FEED_LEFT = "left"

        /**
         * 右侧亲喂
         */
        const val BREAST_FEED_RIGHT = "right"

        /**
         * 双侧亲喂
         */
        const val BREAST_FEED_ALL = "all"
    }
}
