/*
 * Reads city names from the area code table and gives each one a sort letter taken from the first
 * letter of its pinyin. It then sorts the list and hands the list, the index letters and a filled
 * adapter to the view. All of this runs synchronously on the calling thread.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.AreaCodeInfoHelper;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.utils.PinyinComparator;
import com.telnerex.module_order.adapter.SortGroupMemberAdapter;
import com.telnerex.module_order.mvp.view.ViolationCityView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Builds the letter-grouped list of open cities (from the area codes stored at start-up) for choosing a violation city.
 */
public class ViolationCityPresenter extends BasePresenter<ViolationCityView> {
    private Context context;

    public ViolationCityPresenter(Context context) {
        this.context = context;
    }

    public void getAreaCodeList() {
        // Pinyin is configured with the city-name dictionary before any conversion, and this
        // happens on every call.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(context)));
        List<String> cities = AreaCodeInfoHelper.getInstance(context).getCityList();
        List<GroupMemberBean> list = new ArrayList<>();
        TreeSet<String> letters = new TreeSet<>();
        for (String city : cities) {
            // Null or empty names are skipped and get no row.
            if (TextUtils.isEmpty(city)) {
                continue;
            }
            GroupMemberBean bean = new GroupMemberBean();
            bean.setName(city);
            // The first pinyin character is upper-cased, so a name whose pinyin starts with "b"
            // gets "B"; a name whose pinyin starts with anything other than a letter falls to "#".
            String letter = Pinyin.toPinyin(city, "").substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                bean.setSortLetters(letter);
                // The TreeSet keeps the bar letters unique and in alphabetical order; "#" is never
                // added to it.
                letters.add(letter);
            } else {
                bean.setSortLetters("#");
            }
            list.add(bean);
        }
        Collections.sort(list, new PinyinComparator());
        SortGroupMemberAdapter adapter = new SortGroupMemberAdapter(context);
        adapter.changeData(list);
        if (view != null) {
            view.setData(list);
            view.setBarData(letters.toArray(new String[0]));
            view.setAdapter(adapter);
            // The same adapter instance reaches the view through both setters.
            view.setSortGroupMemberAdapter(adapter);
        }
    }
}
