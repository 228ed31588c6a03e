/*
 * Kinds of calendar change, each carrying a command string and a human-readable description.
 */
package com.belnofen.common_library.base.helper.event.entity

/**
 * @desc   饭食运动日历页面 Event Entity Type
 */
enum class DietSportCalendarEventType(var command: String, var desc: String) {

    DeleteFood("delete_food", "删除普通食物"),

    DeleteFoodPhoto("delete_food_photo", "删除拍照记录食物"),

    AddFoodFinish("add_food_finish", "用于添加食物页-添加食物成功并关闭当前页面"),

    AddSportFinish("add_sport_finish", "用于添加运动-添加运动成功并关闭当前页面")
}
