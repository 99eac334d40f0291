/*
 * Small helpers for splitting strings, Base64 text, JSON parsing and digit checks.
 */
package com.zensatra.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class Utils {

    /**
     * 按分隔符切分后取第index段，没有该段时返回""
     */
    public static String getStrIndex(String str, String sep, int index) {
        // Pattern.quote makes sep literal, so "." or "|" split on that character only. split also
        // drops trailing empty parts, so "a|b|" at index 2 gives "".
        String[] parts = str.split(Pattern.quote(sep));
        return index >= 0 && index < parts.length ? parts[index] : "";
    }

    /**
     * Base64解码为UTF-8文本
     */
    public static String decodeToString(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * 无类型的Map中整数仍解析为整数，如statusCode 200不会变成200.0
     */
    public static Gson getGson() {
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional leading minus followed by digits only: "-3" passes, while "1.5" and
        // "" fail. Length is not checked.
        return !TextUtils.isEmpty(str) && str.matches("-?\\d+");
    }
}
