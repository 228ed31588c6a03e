/*
 * Converts strings into escaped forms: the UTF-32 bytes of a string as \x hex codes, and pairs of
 * matched characters into decimal numbers followed by a semicolon.
 */
package com.veldatia.core.util;

import java.io.UnsupportedEncodingException;

/**
 * 表情工具类
 */
public class EmojiUtils {



    /**
     * 将字符串按 utf-32 字节转换成 \x.. 形式
     */
    public static String getBytesCode(String string) {
        try {
            byte[] byteArray = string.getBytes("utf-32");
            return getBytesCode(byteArray);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return string;
        }
    }

    public static String getBytesCode(byte[] aByte) {
        String out = "";
        for (int i=0,lenth=aByte.length;i<lenth;i++) {
            // & 0xFF maps negative bytes to 0..255, and the hex is not zero-padded: bytes 0x0A and
            // 0xFF give \xa\xff.
            out += "\\x" + Integer.toHexString(aByte[i] & 0xFF);
        }
        return out;
    }


    public static String handleEmoji(String text) {
        String result = "";
        final String LABEL = "&#";
        boolean isEmoji = false;
        int count = 0;
        int total = 0;
        for (int i=0,lenth=text.length();i<lenth;i++) {
            char c = text.charAt(i);
            if (isEmojiCharacter(c)) {
                isEmoji = true;
                count++;
                // Matched characters are summed in pairs; for example 0xD83D and 0xDE00 give 55309
                // + 56784 + 0x4023 (16419) = 128512, and the output is "&#128512;". The label is
                // added once at the very front, and an unpaired trailing match is dropped.
                total += ((int) c - 48);
                if (count % 2 == 0) {
                    total += 0x4023;
                    String w = total + ";";
                    result += w;
                    total = 0;
                    count = 0;
                }
            } else {
                result += new String(Character.toString(c));
            }
        }
        if (isEmoji) {
            return LABEL + result;
        } else {
            return result;
        }
    }

    /**
     * Matches control characters below 0x20 except NUL, tab, LF and CR, surrogate halves
     * 0xD800–0xDFFF, and 0xFFFE–0xFFFF.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD)) &&
                ((codePoint < 0x10000) || (codePoint > 0x10FFFF));
    }

}
