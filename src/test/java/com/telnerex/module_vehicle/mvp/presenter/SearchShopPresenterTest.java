package com.telnerex.module_vehicle.mvp.presenter;

import static com.telnerex.module_vehicle.VehicleScreens.call;
import static com.telnerex.module_vehicle.VehicleScreens.find;
import static com.telnerex.module_vehicle.VehicleScreens.idle;
import static com.telnerex.module_vehicle.VehicleScreens.push;
import static com.telnerex.module_vehicle.VehicleScreens.server;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.ListView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.VehicleScreens;
import com.telnerex.module_vehicle.fragment.SearchShopFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop search (no route opens it today; pushed over the main screen): a keyword lists the local shops, the filter buttons narrow them. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopPresenterTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
        server().filterPassesNoShop(false);
        server().filterAnswersNoList(false);
    }

    /** A filter narrows the five shops to those with cars; then the filter answers no list: all five are listed again and the fifth opens. */
    @Test
    public void aFilterAnsweringNoListKeepsEveryListedShopTappable() throws Exception {
        MainActivity main = start();
        SearchShopFragment search = search(main);
        ListView shops = search.getView().findViewById(R.id.lv_search_result);
        search.getView().findViewById(R.id.btn_filter_limit).performClick();
        assertNotNull(until(5000, () -> shops.getAdapter().getCount() == 3));
        server().filterAnswersNoList(true);
        search.getView().findViewById(R.id.btn_filter_limit).performClick();
        assertNotNull(until(5000, () -> shops.getAdapter().getCount() == 5));
        shops.performItemClick(null, 4, 4);
        assertNotNull("back on the map", until(5000, () -> find(main.getSupportFragmentManager(), SearchShopFragment.class) == null));
    }

    /** The filter lets no shop pass: the listed shops stay, and a tap on one still opens it on the map. */
    @Test
    public void aFilterPassingNoShopKeepsTheListedShopsTappable() throws Exception {
        MainActivity main = start();
        SearchShopFragment search = search(main);
        ListView shops = search.getView().findViewById(R.id.lv_search_result);
        server().filterPassesNoShop(true);
        search.getView().findViewById(R.id.btn_filter_limit).performClick();
        idle(1000);
        shops.performItemClick(null, 0, 0);
        assertNotNull("back on the map", until(5000, () -> find(main.getSupportFragmentManager(), SearchShopFragment.class) == null));
    }

    /** The search screen over the main screen, listing the five local shops that "网点" finds. */
    private static SearchShopFragment search(MainActivity main) throws Exception {
        call(new VehicleModel(main).getShopList(1, "", null));
        SearchShopFragment search = new SearchShopFragment();
        push(search);
        ((EditText) search.getView().findViewById(R.id.et_search_net)).setText("网点");
        ListView shops = search.getView().findViewById(R.id.lv_search_result);
        assertNotNull(until(5000, () -> shops.getAdapter().getCount() == 5));
        return search;
    }
}
