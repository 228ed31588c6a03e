package com.belnofen.common_library.router.tools.baby

//宝宝性别

annotation class Sex
