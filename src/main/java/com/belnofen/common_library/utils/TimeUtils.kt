/*
 * Turns a duration in minutes into hour-and-minute text.
 */
package com.belnofen.common_library.utils

/**
 * 非跟练总结时长算法
 */
fun getDurationText(duration: Float): String{
    if (duration==0f){
        return "0min"
    }
    // Adding 0.5 and then truncating rounds half up. For example, 125.6 becomes 126, which gives
    // "2h 6min", and exactly 120 gives "2h".
    val tempDuration = (duration + 0.5f).toInt()//四舍五入
    val hour = tempDuration / 60
    val minute = tempDuration % 60
    return if(hour!=0){
        if(minute!=0){
            "${hour}h ${minute}min"
        }else{
            "${hour}h"
        }
    }else{
        "${minute}min"
    }
}
