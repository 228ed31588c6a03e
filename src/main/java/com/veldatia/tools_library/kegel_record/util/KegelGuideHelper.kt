/*
 * Builds the ordered pages of the kegel training guide as KegelGuideBean items, each holding a
 * title, body text, button label and image. getList(true) returns four pages: intro, finding the
 * pelvic floor muscles, the first lesson, and a readiness checklist whose button reads "我准备好了".
 * getList(false) leaves out the first-lesson page, and its checklist page has a different title
 * and a "关闭" button. The declared return type is nullable, but the body always returns a new list.
 */
package com.veldatia.tools_library.kegel_record.util

import com.veldatia.tools_library.R
import com.veldatia.tools_library.kegel_record.entity.KegelGuideBean

class KegelGuideHelper {

    private val text1 = "如果你从未听说过凯格尔训练和它可能带来的身体改变，那就和我一起尝试一次。"

    private val text2 = "凯格尔训练又称盆底肌训练，跟着以下步骤，找到盆底肌：\n\n" +
            "· 在小便时尝试中途停止，就像“憋尿”。很好，你找到了控制泌尿的盆底肌。\n" + "·" +
            " 收缩阴道附近的肌肉时，有一种“向内及向上收紧”的感觉。\n" + "·" +
            " 收缩肛门附近的肌肉，就像“忍住放屁”。很好，你找到了控制肛门的盆底肌。\n" +

            "\n" + "慢慢收缩和向上提升这三组肌肉，再慢慢放松，即完成了一次凯格尔训练。"

    /**
     * Used only by the first-lesson page, which is added only when isFirst is true.
     */
    private val text3 = "我们从难度系数最低的Level 1 Session 1 开始，预计完成时间1min。\n" +
            "之后你可以根据难度和模式自由选择课程。\n\n" + "第一小节：经典凯格尔\n" + "3s收 × 3s放 , 重复12次\n\n" +
            "第二小节：脉搏式练习\n" + "10s 快速收放，重复3次"

    /**
     * Shared by both variants of the last page; only the title and button label differ.
     */
    private val text4 = "训练前已排空膀胱\n" + "训练时保持正常呼吸，不憋气或停止呼吸\n" + "训练时避免同时收缩其他肌肉，如背肌和臀部肌肉\n" +
            "训练中注意力集中在发力处\n" + "以不疲劳为原则，若感到疲劳或不适，请立刻停止"


    fun getList(isFirst: Boolean): MutableList<KegelGuideBean>? {
        val actionBean1 = com.veldatia.tools_library.kegel_record.entity.KegelGuideBean(
                "恭喜你！发现了一款宝藏工具", text1, "下一步", R.drawable.img_guide_a)

        val actionBean2 = com.veldatia.tools_library.kegel_record.entity.KegelGuideBean(
                "首先，认识凯格尔", text2, "了解", R.drawable.img_guide_b)

        val actionBean3 = com.veldatia.tools_library.kegel_record.entity.KegelGuideBean(
                "第一节课", text3, "好的，没问题", R.drawable.img_guide_b
        )

        val actionBean4 = if (isFirst) com.veldatia.tools_library.kegel_record.entity.KegelGuideBean(
                "请确保您的状态", text4, "我准备好了", R.drawable.img_guide_b
        ) else com.veldatia.tools_library.kegel_record.entity.KegelGuideBean(
                "请确保每次训练的状态", text4, "关闭", R.drawable.img_guide_b)

        // Insertion order fixes page order. The first-lesson page, when present, falls between the
        // muscle page and the checklist.
        val list = ArrayList<com.veldatia.tools_library.kegel_record.entity.KegelGuideBean>()
        list.add(actionBean1)
        list.add(actionBean2)
        if (isFirst) {
            list.add(actionBean3)
        }
        list.add(actionBean4)
        return list
    }

}
