/*
 * Turns each item's target text into an upper-case, toneless pinyin key and derives a one-letter
 * index tag from that key. It then sorts items by tag and key and collects the distinct tags in
 * list order. sortSourceDatas runs convert and then fillInexTag before sorting, because the tag is
 * read from the key and the comparator reads both. getSortedIndexDatas gives letters in index
 * order only when handed a list already sorted this way. Each method returns this so calls can be
 * chained.
 */
package com.veldatia.one.widgets.citypicker.IndexBar.helper;

import com.veldatia.one.widgets.citypicker.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pinyin of each item's target (Chinese characters by their first reading, others upper-cased),
 * tag = its first letter A-Z or "#", sort by tag ("#" last) then pinyin.
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    private static final String OTHER_TAG = "#";

    /**
     * Shared by every conversion. The constructor sets it to upper case, no tone marks and ü
     * written as V, so a key holds only A-Z letters plus any characters that have no reading.
     */
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    public IndexBarDataHelperImpl() {
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    @Override public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) return this;
        for (BaseIndexPinyinBean bean : datas) {
            String target = bean.getTarget();
            // A null target is treated as empty, which gives an empty key and, later, the "#" tag.
            if (target == null) target = "";
            StringBuilder pinyin = new StringBuilder();
            for (char c : target.toCharArray()) {
                String[] readings = null;
                try {
                    // For a character with several readings only the first is kept. When pinyin4j
                    // gives no reading, as for Latin letters, digits and punctuation, or the
                    // format call fails, the character itself is appended upper-cased. For
                    // example, "北京" becomes "BEIJING" and "3d" becomes "3D".
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
                } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                }
                if (readings != null && readings.length > 0) {
                    pinyin.append(readings[0]);
                } else {
                    pinyin.append(Character.toUpperCase(c));
                }
            }
            bean.baseIndexPinyin = pinyin.toString();
        }
        return this;
    }

    @Override public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> sourceList) {
        if (sourceList == null) return this;
        for (BaseIndexPinyinBean bean : sourceList) {
            String pinyin = bean.baseIndexPinyin;
            // An empty or null key maps to a space, so it falls through to the "#" tag. Any key
            // starting outside A-Z, such as "3D", also gets "#".
            char first = pinyin == null || pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
            bean.baseIndexTag = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_TAG;
        }
        return this;
    }

    @Override public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        if (sourceDatas == null) return this;
        convert(sourceDatas);
        fillInexTag(sourceDatas);
        Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override public int compare(BaseIndexPinyinBean l, BaseIndexPinyinBean r) {
                boolean lOther = OTHER_TAG.equals(l.baseIndexTag);
                boolean rOther = OTHER_TAG.equals(r.baseIndexTag);
                // Items tagged "#" always sort after lettered ones; otherwise keys compare by
                // String.compareTo, so "BEIJING" precedes "BENGBU". Because a tag is the first
                // letter of its key, this also keeps each tag's items together.
                if (lOther != rOther) return lOther ? 1 : -1;
                return l.baseIndexPinyin.compareTo(r.baseIndexPinyin);
            }
        });
        return this;
    }

    /** Adds each tag of the (sorted) items to the index letters once, in order. */
    @Override public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> indexDatas, List<String> groupMemberCountDatas) {
        if (indexDatas == null || groupMemberCountDatas == null) return this;
        for (BaseIndexPinyinBean bean : indexDatas) {
            // contains keeps each tag once, and its first occurrence fixes its place. The list is
            // appended to, not cleared, so the caller supplies the list to fill.
            if (!groupMemberCountDatas.contains(bean.baseIndexTag)) {
                groupMemberCountDatas.add(bean.baseIndexTag);
            }
        }
        return this;
    }
}
