package com.veldatia.one.app.tools.punch.diet;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Injects the @Autowired field of ChallengeHistoryActivity from its intent; a missing extra keeps the field's "0".
 */
public class ChallengeHistoryActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        ChallengeHistoryActivity substitute = (ChallengeHistoryActivity) target;
        String id = substitute.getIntent().getStringExtra(ChallengeHistoryActivity.TOOL_CHALLENGE_ID);
        if (id != null) substitute.toolChallengeId = id;
    }
}
