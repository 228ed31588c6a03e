/*
 * Holds an Int result; the companion defines SUCCESS as 1 and FAIL as 2.
 */
package com.veldatia.one.event

class CoursePayResult(val result: Int) {

    companion object {
        const val SUCCESS = 1
        const val FAIL = 2
    }
}
