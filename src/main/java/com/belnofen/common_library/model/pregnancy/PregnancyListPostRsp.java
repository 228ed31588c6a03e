/*
 * The three doc fields carry text only for the prompt that show turns on.
 */
package com.belnofen.common_library.model.pregnancy;

/**
 * 勾选孕期清单项后的回复：show 为 true 时弹出进度提示（三行文字）
 */
public class PregnancyListPostRsp {
    public boolean show;
    public String  doc1;
    public String  doc2;
    public String  doc3;
}
