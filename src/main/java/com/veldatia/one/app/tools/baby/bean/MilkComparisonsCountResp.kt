/*
 * Response wrapper whose data, holding the comparison count, is nullable.
 */
package com.veldatia.one.app.tools.baby.bean

data class MilkComparisonsCountResp(val data: com.veldatia.one.app.tools.baby.bean.MilkComparisonsCountData?)
