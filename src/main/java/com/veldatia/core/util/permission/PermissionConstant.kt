/*
 * Holds the rationale texts shown when asking for camera, storage, location, Bluetooth and
 * calendar access. Each text is the permission's name, a blank line (\n\n), then the reason. The
 * *_SETTING variants add the in-app settings path where the user can turn the permission on.
 * Several constants carry identical text, so a wording change has to be repeated in every copy.
 */
package com.veldatia.core.util.permission

/**
 * 相机
 */
const val PERMISSION_CAMERA = "相机\n\n请允许使用您的\"相机\"权限，为了您可以正常使用动态发送、食物扫码识别、配料表识别、食物识别、头像拍照上传、上传包装食品、智能手表绑定、体重对比、饮食日记、食物纠错核心业务功能。"

/**
 * 存储
 */
const val PERMISSION_SAVE_PIC = "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"

/**
 * 位置信息
 */
const val PERMISSION_LOCATION_WEIGHT = "位置信息\n\n绑定体脂秤需要手机\"位置信息\"权限，是蓝牙连接基础权限，是否前往设置？"
/**
 * Gives the same reason as PERMISSION_LOCATION_WEIGHT, but it ends by naming the settings path
 * instead of asking whether to open settings.
 */
const val PERMISSION_LOCATION_WEIGHT_SETTING =
    "位置信息\n\n绑定体脂秤需要手机\"位置信息\"权限，是蓝牙连接基础权限。您可在我的->账户设置->通用设置->系统权限->\"位置信息\"权限中开启"
/**
 * Asks the user to switch on location itself rather than grant the permission, and gives a
 * steadier Bluetooth link as the reason.
 */
const val PERMISSION_LOCATION_INFO = "位置信息\n\n绑定体脂秤需要开启\"位置信息\"，可保证蓝牙连接更加稳定，是否前往开启？"

/**
 * 蓝牙
 */
const val PERMISSION_BLUETOOTH_WEIGHT = "蓝牙\n\n绑定体脂秤需要手机\"蓝牙\"权限，是蓝牙连接基础权限，是否前往设置？"

/**
 *日历
 */
const val PERMISSION_CALENDAR =
    "日历\n\n请允许使用您的\"日历\"权限，为了您可以正常使用宝宝的疫苗提醒功能核心业务功能。"
/**
 * This is PERMISSION_CALENDAR's text with the settings path appended.
 */
const val PERMISSION_CALENDAR_SETTING =
    "日历\n\n请允许使用您的\"日历\"权限，为了您可以正常使用宝宝的疫苗提醒功能核心业务功能。您可在我的->账户设置->通用设置->系统权限->\"日历\"权限中开启"

/**
 * 相机权限
 */
const val PERMISSION_CAMERA_ACTIVITY =
    "相机\n\n" + "请允许使用您的\"相机\"权限，为了您可以正常使用动态发送、食物扫码识别、配料表识别、食物识别、头像拍照上传、上传包装食品、智能手表绑定、体重对比、饮食日记、食物纠错核心业务功能。"

/**
 * The text is the same as PERMISSION_CAMERA_ACTIVITY. Joining string literals with + folds at
 * compile time, which const val requires.
 */
const val PERMISSION_FOOD_SCAN_ACTIVITY =
    "相机\n\n" + "请允许使用您的\"相机\"权限，为了您可以正常使用动态发送、食物扫码识别、配料表识别、食物识别、头像拍照上传、上传包装食品、智能手表绑定、体重对比、饮食日记、食物纠错核心业务功能。"

/**
 * 相机权限（含设置路径）
 */
const val PERMISSION_CAMERA_SETTING =
    "相机\n\n" + "请允许使用您的\"相机\"权限，为了您可以正常使用动态发送、食物扫码识别、配料表识别、食物识别、" + "头像拍照上传、上传包装食品、智能手表绑定、体重对比、饮食日记、食物纠错核心业务功能。您可在我的->账户设置->通用设置->" + "系统权限->\"相机\"权限中开启"

/**
 * 存储权限
 */
const val PERMISSION_EXTERNAL_STORAGE = "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"


/**
 * The + pieces join into PERMISSION_EXTERNAL_STORAGE's text followed by the settings path.
 */
const val PERMISSION_EXTERNAL_STORAGE_SETTING =
    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、" + "配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。您可在我的->" + "账户设置->通用设置->" + "系统权限->\"存储\"权限中开启"

/**
 * 存储权限
 */
const val PERMISSION_EXTERNAL_STORAGE_SYSTEM_SETTING =
    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、" + "配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"


/**
 * 存储权限（保存文件）
 */
const val PERMISSION_SAVE_FILE =
    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"


/**
 * 删除文件权限
 */
const val PERMISSION_DELETE_FILE =
    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"


/**
 * 饮食记录分享的存储权限
 */
const val PERMISSION_DIET_RECORD_SHARE =
    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"
