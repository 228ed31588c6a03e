/*
 * Builds pregnancy, breastfeeding and Kegel page addresses by appending fixed paths to hosts from
 * DietitianUrlUtils.
 */
package com.belnofen.common_library.utils

object PregnancyUrlUtils {
    private const val COLUMBUS = "columbus"

    /**
     * 怀孕期间/月经延迟
     */
    var PERIOD_DELAY_URL: String = DietitianUrlUtils.getHost(COLUMBUS) + "webapp/articles/jqtc"

    /**
     * Each value is computed once when the object loads, so a later change to the base URL does
     * not reach it; as var, it can be reassigned.
     */
    var PregnancyIngEvaluationUrl = DietitianUrlUtils.getBaseUrl() +
            "breed-basic-survey?theme=FF6C65&surveyType=pregnant_basic"
    var PregnancyEndEvaluationUrl = DietitianUrlUtils.getBaseUrl() +
            "breed-basic-survey?theme=FF6C65&surveyType=breastfeeding_basic"
    var PregnancyIngEvaluationReportUrl =
        DietitianUrlUtils.getBaseUrl() + "breed-report-inPregnant"
    var PregnancyEndEvaluationReportUrl =
        DietitianUrlUtils.getBaseUrl() + "breed-report-breastfeeding"
    var KegelTrainGuideUrl = DietitianUrlUtils.getBaseUrl() + "kegel"
}
