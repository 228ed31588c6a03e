/*
 * Describes one displayed step of a Kegel session: type, texts, countdown duration, image state,
 * left step state and an optional PulseBean list. subTitle3, imageState and state take non-null
 * arguments but are stored as nullable vars.
 */
package com.belnofen.common_library.model.pregnancy

class KegelUserCourseDetailBean(
    //执行过程状态标识 KegelConstantHelper
    var type: String?,
    //标题
    var title: String?,
    //显示执行倒计时
    var duration:Long?,
    //正文内容
    var content: String?,
    //处理后的引导文字
    var subTitle1: String?,
    //引导文字1
    var subTitle2: String?,
    //引导文字2
    subTitle3:String,
    //图片
    imageState: String,
    //左侧步骤1的状态 1：进行中，0：未完成，2：已完成
    state: String
){
    var subTitle3: String? = subTitle3
    var imageState: String? = imageState
    var state: String? = state
    /**
     * Stays null unless the secondary constructor, which takes a list, is used.
     */
    var list: List<PulseBean>? = null
    constructor(
        type: String?,
        title: String?,
        duration: Long?,
        content: String?,
        subTitle1: String?,
        subTitle2: String?,
        subTitle3:String,
        imageState: String,
        list: List<PulseBean>,
        state:String
    ) : this(
        type,
        title,
        duration,
        content,
        subTitle1,
        subTitle2,
        subTitle3,
        imageState,
        state
    ){
        this.list = list
    }
}
