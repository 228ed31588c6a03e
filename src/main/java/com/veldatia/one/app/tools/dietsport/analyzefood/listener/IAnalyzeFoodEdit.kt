/*
 * Callback contract for photo edit and delete actions, correction actions, and a first-time flag.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.listener

interface IAnalyzeFoodEdit {
    fun editPhoto()

    fun deletePhoto()

    fun errorCorrectionFood()

    fun addFoodFirstErrorCorrection(isFirst: Boolean)
}
