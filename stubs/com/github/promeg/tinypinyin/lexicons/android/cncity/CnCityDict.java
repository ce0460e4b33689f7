// Stand-in for TinyPinyin's Chinese city lexicon: a marker; the phrase readings come from pinyin4j.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

public final class CnCityDict {
    private static final CnCityDict INSTANCE = new CnCityDict();

    public static CnCityDict getInstance(Context context) {
        return INSTANCE;
    }
}
