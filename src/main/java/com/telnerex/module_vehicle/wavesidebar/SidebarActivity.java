/*
 * Lists charging operators alphabetically with a letter index and returns the tapped one to the
 * caller. initView wires the views and starts presenter.queryOrgList(). showSide then fills orgs
 * and the parallel letters list, both sorted the same way, and hands the side bar the distinct
 * letters. Touching a side-bar letter scrolls to the first row with that letter. Tapping a row
 * reads orgs at the same position, so orgs, letters and the adapter's names must stay in one
 * order.
 */
package com.telnerex.module_vehicle.wavesidebar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.telnerex.module_base.base.BaseMvpActivity;
import com.telnerex.module_base.entity.OrgInfo;
import com.telnerex.module_base.entity.OrgInfoList;
import com.telnerex.module_base.utils.SideBar;
import com.telnerex.mylibrary.util.ToastUtil;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.SidebarPresenter;
import com.telnerex.module_vehicle.mvp.view.SidebarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Picks a charging operator from an A-Z list with a letter side bar; the choice goes back as the
 * extras name, orgId and operatorId.
 */
public class SidebarActivity extends BaseMvpActivity<SidebarView, SidebarPresenter> implements SidebarView {
    private ListView listView;
    private SideBar sideBar;
    private final List<OrgInfo> orgs = new ArrayList<>();
    /**
     * Index letter of each row, at the same index as orgs. indexOf gives the first row of a letter
     * because sorting keeps equal letters together.
     */
    private final List<String> letters = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_activity_sidebar;
    }

    @Override
    public SidebarPresenter initPresenter() {
        return new SidebarPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.country_lvcountry);
        sideBar = findViewById(R.id.sidrbar);
        sideBar.setTextView((TextView) findViewById(R.id.dialog));
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = letters.indexOf(s);
                // -1 means no row has that letter, and the list stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgInfo org = orgs.get(position);
                Intent data = new Intent();
                data.putExtra("name", org.getName());
                data.putExtra("orgId", org.getOrgId());
                data.putExtra("operatorId", org.getOperatorId());
                // The only result this screen sets is RESULT_OK with these three extras; the back
                // button finishes without one.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        presenter.queryOrgList();
    }

    /**
     * Upper-cased first character of the name's Pinyin.toPinyin form, or "#" when the name is null
     * or empty or that character is not A-Z. For example, "abc" gives "A" and "3rd" gives "#".
     */
    private static String letterOf(OrgInfo org) {
        String pinyin = TextUtils.isEmpty(org.getName()) ? "" : Pinyin.toPinyin(org.getName(), "");
        String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    @Override
    public void showSide(OrgInfoList data) {
        orgs.clear();
        letters.clear();
        // Null data or a null list leaves everything empty, so the side bar and the list show
        // nothing.
        if (data != null && data.getList() != null) {
            orgs.addAll(data.getList());
        }
        // Sorts by index letter with "#" after every letter, then by name text. String.valueOf
        // turns a null name into "null" so the comparison cannot fail. Names "Zeta", "1st" and
        // "Alpha" sort to Alpha, Zeta, 1st.
        Collections.sort(orgs, new Comparator<OrgInfo>() {
            @Override
            public int compare(OrgInfo a, OrgInfo b) {
                String la = letterOf(a), lb = letterOf(b);
                if (!la.equals(lb)) {
                    return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
                }
                return String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
            }
        });
        List<String> names = new ArrayList<>();
        // The TreeSet keeps side-bar letters sorted and distinct. "#" is left off, so those rows
        // can only be reached by scrolling.
        TreeSet<String> bar = new TreeSet<>();
        for (OrgInfo org : orgs) {
            String letter = letterOf(org);
            letters.add(letter);
            if (!letter.equals("#")) {
                bar.add(letter);
            }
            names.add(org.getName());
        }
        sideBar.setBarData(bar.toArray(new String[0]));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {
    }

    @Override
    public void hideProgressDialog() {
    }
}
