/*
 * Immutable data holder for a guide entry's title, content, button text and img Int.
 */
package com.veldatia.tools_library.kegel_record.entity

data class KegelGuideBean(val title: String, val content: String, val buttonText: String, val img: Int)
