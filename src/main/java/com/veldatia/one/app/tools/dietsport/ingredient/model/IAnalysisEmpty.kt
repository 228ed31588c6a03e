/*
 * Supplies the result text, optional image URL and tip for empty-analysis views.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.model

interface IAnalysisEmpty {

    fun analysisResult(): String

    fun analysisImgUrl(): String?

    fun analysisTip(): String

}
