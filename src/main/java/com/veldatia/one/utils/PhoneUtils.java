/*
 * Helpers for mainland mobile numbers. getPhoneNumberByUri and getMatchedContactName read contact
 * rows and normalise each number by removing "+86", dashes and spaces. getPhoneOperator checks a
 * number against general, supported-prefix and per-carrier regexes in a fixed order and returns a
 * localised label. isErrorPhoneNumber and isUnknowPhoneNumber compare that label with a resource
 * string.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.veldatia.one.R;

import java.util.regex.Pattern;

/**
 * <p>
 * "(^1(3[4-9]|4[7]|5[012789]|7[8]|8[23478])\\d{8}$)|(^170[356]\\d{7}$)"是中国移动号码格式
 * "(^1(3[0-2]|4[5]|5[56]|7[156]|8[56])\\d{8}$)|(^170[4789]\\d{7}$)"是中国联通号码格式
 * "(^1(3[3]|4[9]|5[3]|7[37]|8[019])\\d{8}$)|(^170[012]\\d{7}$)"是中国电信号码格式
 */
public class PhoneUtils {

    /**
     * Any 11-digit string whose first digit is 1.
     */
    private static final String PHONE_PATTERN =
            "(^1\\d{10}$)";
    /**
     * Narrower prefix list; after 15 the next digit can be anything but 4, and after 17 it must be
     * 0, 1, 3 or 5 to 8.
     */
    private static final String SUPPORT_PHONE_PATTERN =
            "^((13[0-9])|(14[579])|(15[^4,\\D])|(17[0,1,3,5-8])|(18[0-9]))\\d{8}$";

    /**
     * The 170 branch fixes four digits and adds seven, so it also totals 11 digits.
     */
    private static final String CHINA_MOBILE_PATTERN =
            "(^1(3[4-9]|4[7]|5[012789]|7[8]|8[23478])\\d{8}$)|(^170[356]\\d{7}$)";
    private static final String CHINA_UNICOM_PATTERN =
            "(^1(3[0-2]|4[5]|5[56]|7[156]|8[56])\\d{8}$)|(^170[4789]\\d{7}$)";
    private static final String CHINA_TELECOM_PATTERN =
            "(^1(3[3]|4[9]|5[3]|7[37]|8[019])\\d{8}$)|(^170[012]\\d{7}$)";

    /**
     * 根据通讯录 Uri 获取号码
     */
    public static String getPhoneNumberByUri(Context context, Uri uri) {
        // Stays empty when the query returns no cursor or no row.
        String phoneNum = "";
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Only the first row of the result is read.
        if (cursor != null && cursor.moveToNext()) {
            phoneNum = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (!TextUtils.isEmpty(phoneNum)) {
                if (phoneNum.startsWith("+86")) {
                    phoneNum = phoneNum.replace("+86", "");
                }
                // Example: "+86 138-0012-3456" becomes "13800123456".
                phoneNum = phoneNum.replace("-", "").replace(" ", "");
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return phoneNum;
    }

    /**
     * Groups digits as 3, then fours, then the remainder. Example: "13812345678" gives "138 " and
     * then "1234 ", after which 7+4 is not below 11, so "5678" is appended to give "138 1234
     * 5678". The output is cut to 13 characters, and a null phone throws.
     */
    public static String getFormatPhoneNumber(String phone) {
        StringBuilder sb = new StringBuilder();
        int length = phone.length();
        int last = 0;
        if (3 < length) {
            sb.append(phone.substring(0, 3)).append(" ");
            last = 3;
        }
        while ((last + 4) < length) {
            sb.append(phone.substring(last, last + 4)).append(" ");
            last += 4;
        }
        sb.append(phone.substring(last, length));
        String result = sb.toString();
        return result.length() > 13 ? result.substring(0, 13) : result;
    }

    public static String getPhoneOperator(Context context, String phone) {
        String operator;
        if (!isPhoneNumber(phone)) {
            operator = context.getResources().getString(R.string.diamond_convert_error_number_remind);
        } else {
            // The general check comes first, so a number that is 11 digits but has an unlisted
            // prefix gets the unknown label, while a supported number that matches no carrier
            // pattern gets the error label.
            if (!isSupportPhoneNumber(phone)) {   //不支持的号段
                operator = context.getResources().getString(R.string.diamond_convert_unknow_operator);
            } else if (isChinaMobilePhoneNumber(phone)) {
                operator = context.getResources().getString(R.string.diamond_convert_operator_china_mobile);
            } else if (isChinaUnicomPhoneNumber(phone)) {
                operator = context.getResources().getString(R.string.diamond_convert_operator_china_unicom);
            } else if (isChinaTelecomPhoneNumber(phone)) {
                operator = context.getResources().getString(R.string.diamond_convert_operator_china_telecom);
            } else {
                operator = context.getResources().getString(R.string.diamond_convert_error_number_remind);
            }
        }
        return operator;
    }

    public static boolean isErrorPhoneNumber(Context context, String phone) {
        String error_number = context.getString(R.string.diamond_convert_error_number_remind);
        // Works by comparing the label text, so it depends on the error resource differing from
        // every other operator label.
        return TextUtils.equals(getPhoneOperator(context, phone), error_number);
    }

    public static boolean isUnknowPhoneNumber(Context context, String phone) {
        String error_number = context.getString(R.string.diamond_convert_unknow_operator);
        return TextUtils.equals(getPhoneOperator(context, phone), error_number);
    }

    /**
     * 根据手机号码在手机通讯录中查找对应联系人姓名
     */
    public static String getMatchedContactName(Context context, String phone) {
        // Scans every phone row and normalises each number the way getPhoneNumberByUri does. It
        // stops at the first match with a non-empty name, so a matching row without a name does
        // not end the search. It returns "" when nothing matches.
        String name = "";
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (number.startsWith("+86")) {
                    number = number.replace("+86", "");
                }
                number = number.replace("-", "").replace(" ", "");
                if (TextUtils.equals(phone, number)) {
                    name = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    if (!TextUtils.isEmpty(name)) {
                        break;
                    }
                }
            }
            cursor.close();
        }
        return name;
    }

    /**
     * 判断是否是手机号码
     */
    public static boolean isPhoneNumber(String str) {
        return match(PHONE_PATTERN, str);
    }

    /**
     * 判断是否是支持的手机号码
     */
    public static boolean isSupportPhoneNumber(String str) {
        return match(SUPPORT_PHONE_PATTERN, str);
    }

    /**
     * 判断是否是中国移动手机号码
     */
    public static boolean isChinaMobilePhoneNumber(String str) {
        return match(CHINA_MOBILE_PATTERN, str);
    }

    /**
     * 判断是否是中国联通手机号码
     */
    public static boolean isChinaUnicomPhoneNumber(String str) {
        return match(CHINA_UNICOM_PATTERN, str);
    }

    /**
     * 判断是否是中国电信手机号码
     */
    public static boolean isChinaTelecomPhoneNumber(String str) {
        return match(CHINA_TELECOM_PATTERN, str);
    }

    /**
     * Null or empty input is false; Pattern.matches compiles the pattern on every call and
     * requires the whole string to match.
     */
    private static boolean match(String pattern, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            return Pattern.matches(pattern, str);
        }
    }
}
