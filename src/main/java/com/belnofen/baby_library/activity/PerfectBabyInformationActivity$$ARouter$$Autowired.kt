/*
 * Copies PerfectBabyInformationActivity's launch extras into its fields: eight strings and one
 * int, each under a fixed key.
 */
package com.belnofen.baby_library.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the @Autowired fields of PerfectBabyInformationActivity from its intent.
 */
class `PerfectBabyInformationActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as PerfectBabyInformationActivity
        val intent = substitute.intent
        // getStringExtra gives null for an absent key, and none of the string fields gets a
        // default.
        substitute.name = intent.getStringExtra("name_key")
        substitute.birthday = intent.getStringExtra("birthday_key")
        substitute.sex = intent.getStringExtra("sex_key")
        substitute.avatarUrl = intent.getStringExtra("avatar_url_key")
        // babyId is the only field whose current value is kept when its extra is missing.
        substitute.babyId = intent.getIntExtra("baby_id_key", substitute.babyId)
        substitute.last_height = intent.getStringExtra("last_height")
        substitute.last_weight = intent.getStringExtra("last_weight")
        substitute.last_head_length = intent.getStringExtra("last_head_length")
        // Page_From is spelled in a different case from the other keys. The lookup is exact, so a
        // caller must use this spelling.
        substitute.pageFrom = intent.getStringExtra("Page_From")
    }
}
