package com.belnofen.baby_library.util

import com.veldatia.core.app.BaseApplication

object BabySp {
    /**
     * 奶粉
     */
    const val BABY_MILK_VOLUME = "baby_milk_volume"

    /**
     * 睡眠记录页面所选
     */
    const val SLEEP_RECORD_TAB_LOCATION = "sleep_record_tab_location"

    /**
     * 健康档案选中
     */
    const val HEALTH_CATEGORY_TAB_LOCATION = "health_category_tab_location"
    /**
     * 获取存储的位置
     * @param key 相关 Key
     * @param babyToken 宝宝token
     * @param defaultValue 默认返回的
     * @return 相关的数字
     */
    fun getLocation(key: String, babyToken: String? = "", defaultValue: Int = 0): Int{
        // The stored key is key + babyToken, so each baby keeps its own position. A null token is
        // appended as the text "null", which is a different key from the empty default.
        return BabySpUtil.getInstance(BaseApplication.getContext()).getInt(key + babyToken, defaultValue)
    }

    /**
     * 设置存储的位置
     * @param key 相关 Key
     * @param babyToken 宝宝token
     * @param position 存储的数据
     */
    fun setLocation(key: String, position: Int, babyToken: String? = ""){
        // Must build the key exactly as getLocation does, or saved positions are not found.
        BabySpUtil.getInstance(BaseApplication.getContext()).putInt(key + babyToken, position)
    }
    /**
     * 用户所选当前奶量
     */
    fun setMilkVolume(value: String) {
        BabySpUtil.getInstance(BaseApplication.getContext()).putString(BABY_MILK_VOLUME, value)
    }

    fun getMilkVolume(): String{
       // Falls back to "100" when no volume has been saved.
       return BabySpUtil.getInstance(BaseApplication.getContext()).getString(BABY_MILK_VOLUME,"100")
    }
}
