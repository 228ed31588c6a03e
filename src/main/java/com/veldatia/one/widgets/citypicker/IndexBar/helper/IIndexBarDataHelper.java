package com.veldatia.one.widgets.citypicker.IndexBar.helper;

import com.veldatia.one.widgets.citypicker.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * desc   : 功能抽象接口
 */

public interface IIndexBarDataHelper {
    /**
     * 有些数据的tag需要我们通过汉字转拼音
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 对数据源进行排序
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 获取字母表摘要
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> indexDatas, List<String> groupMemberCountDatas);

    /**
     * 手动填充indexTag,给那些没有tag的数据
     */

    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> sourceList);
}
