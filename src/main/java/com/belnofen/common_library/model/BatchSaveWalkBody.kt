package com.belnofen.common_library.model

/*多条运动数据 json形式*/
data class BatchSaveWalkBody(
    var data_type: String,
    var source_type: String,
    var data: List<BatchSaveWalkData>
)
