/*
 * Lists the diet and sport click events sent to analytics. Each constant pairs a short command
 * string with a longer description of when it fires. DietSportStatisticsInvoker sends the command
 * string as the event value and prints the description in debug builds. Adding a constant
 * therefore needs both strings, and the command string is what shows up in analytics.
 */
package com.veldatia.one.app.tools.dietsport.statistics

/**
 * 饮食运动神策埋点命令
 */
enum class DietSportCommand private constructor(var command: String, var desc: String) {
    /**
     * Both properties are declared var, so code elsewhere could reassign a constant's strings for
     * the whole process.
     */
    ClickCalorieCard("热量卡片", "点击饮食记录顶部的卡片"),     //点击卡片
    ChangeTimeV1("修改时间", "添加食物时，点击顶部「日期-餐别」按钮"), //修改时间
    /**
     * By the two descriptions, V1 is sent when the date-meal button is tapped and V2 only after
     * the switch succeeds, so a single change can record both.
     */
    ChangeTimeV2("修改时间2", "添加食物时，成功切换日期or餐别"),   //修改时间2
    ClickAddFood("添加食物", "在添加餐别页面，点击食物时触发埋点"),  //添加食物
    ClickAddMeal("添加餐别", "点击添加早餐、午餐、晚餐、加餐时触发埋点"), //添加餐别
    ClickAddSport("添加运动", "点击添加运动时触发埋点"),           //添加运动
    ClickCreateDishes("创建我的菜肴", "点击添加菜肴"),          //创建我的菜肴
    ClickCustomBudgetCalories("自定义预算热量", "点击自定义预算热量"),       //自定义预算热量
    ClickCustomizeNutrients("自定义三大营养素比例", "点击自定义三大营养素比例"),            //自定义三大营养素比例
    CopyHistory("复制以往记录", "点击复制以往记录"),               //复制以往记录
    ClickDietaryAdvice("饮食建议", "点击饮食建议按钮"),                  //饮食建议
    ClickEstimatedWeight("估算重量", "点击估算重量"),
    ClickGuideLearn("引导_了解吃多少", "点击引导_了解吃多少"),                  //引导_了解吃多少
    ClickGuideRecordMeal("引导_记录餐别", "点击引导_记录餐别"),
    ClickModifyFood("修改食物", "在饮食记录列表，点击食物触发埋点"),               //修改食物
    ClickNutritionalAnalysis("营养分析", "点击营养分析按钮"),               //营养分析
    ClickPhotoRecord("拍照记录", "在添加餐别页面，点击拍照记录时触发埋点"),        //拍照记录
    ClickSetting("设置", "点击右上角设置"),                           //设置
    ClickShareDiet("分享", "点击右上角分享"),                      //分享
    ClickSwitchDate("切换日期", "在饮食记录列表查看日历后点击跳转至某天；以及直接点击日期按钮旁「左/右箭头」进行切换"),                      //切换日期
    ClickSwitchFoodUnit("切换食物单位", "在弹框中切换食物单位"),              //切换食物单位
    ClickUploadPackaged("上传包装食品", "点击上传包装食品"),                 //上传包装食品
    ClickViewCalendar("查看日历", "在饮食记录列表点击日历"),                 //查看日历
    ClickViewFoodScale("查看食物秤", "点击查看食物秤"),                  //查看食物秤
    ClickWhatPackage("什么是套餐", "点击什么是套餐"),                    //什么是套餐
    ViewDietRecordScience("查看饮食记录科普", "点击查看新用户的饮食记录提示"),                    //查看饮食记录科普
    CloseDietRecordScience("关闭饮食记录科普", "点击关闭新用户的饮食记录提示（点击不再提示或叉号）"),             //关闭饮食记录科普
    ViewPlate("查看餐盘", "点击餐盘，无论查看或关闭"),                 //查看餐盘
    RemoveFoodPlate("餐盘中删除食物", "在餐盘中点击删除食物"),            //餐盘中删除食物
    ViewSportsBar("查看运动栏", "添加运动页面，点击左下角"),                 //查看运动栏
    RemoveSportsBar("运动栏中删除运动", "在运动栏中点击删除食物"),            //运动栏中删除运动
    ViewMealDetails("查看单餐详情", "点击进入餐别详情"),
}
