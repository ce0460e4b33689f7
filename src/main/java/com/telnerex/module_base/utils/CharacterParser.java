package com.telnerex.module_base.utils;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Chinese text to pinyin, for sorting city lists by letter.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        return Pinyin.toPinyin(chs, "");
    }
}
