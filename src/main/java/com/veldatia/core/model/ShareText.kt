/*
 * Holds three nullable share texts. The public constructor fills them with empty strings, and
 * Builder.build() copies them from the matching Builder fields.
 */
package com.veldatia.core.model

class ShareText() {
    var weiboShareText: String? = ""
    var wechartShareText: String? = ""
    var boheeShareText: String? = ""

    /**
     * A null builder leaves all three fields null, because each safe call returns null.
     */
    private constructor(builder: Builder?) : this() {
        wechartShareText = builder?.wechartShareText
        weiboShareText = builder?.weiboShareText
        boheeShareText = builder?.booheeShareText
    }

    open class Builder {
        var weiboShareText: String? = ""
        var wechartShareText: String? = ""
        var booheeShareText: String? = ""

        /**
         * Each setter stores its value and returns the same Builder so calls can chain. Both weibo
         * setters write the same field.
         */
        fun setWeiboShareText(weiboShareText: String): Builder {
            this.weiboShareText = weiboShareText
            return this
        }

        fun setWeiboShareTextText(weiboShareText: String): Builder {
            this.weiboShareText = weiboShareText
            return this
        }

        fun setWechartShareTextText(wechartShareText: String): Builder {
            this.wechartShareText = wechartShareText
            return this
        }

        fun setBooheeShareTextText(booheeShareText: String): Builder {
            this.booheeShareText = booheeShareText
            return this
        }

        fun build(): ShareText {
            return ShareText(this)
        }
    }
}
