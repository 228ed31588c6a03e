package com.veldatia.one.app.tools.ingredient_analyze.ui.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** ARouter finds this class by its name: it sets the result page's "visible" and "data" from the route's extras. */
public class AnalysisResultsActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        AnalysisResultsActivity substitute = (AnalysisResultsActivity) target;
        substitute.visible = substitute.getIntent().getBooleanExtra("visible", Boolean.TRUE.equals(substitute.visible));
        substitute.data = substitute.getIntent().getStringExtra("data");
    }
}
