package com.belnofen.common_library.model

/*多条体脂数据 json形式*/
data class BatchSaveWeightBody(
    var data_type: String,
    var source_type: String,
    var data: List<BatchSaveWeightData>
)
