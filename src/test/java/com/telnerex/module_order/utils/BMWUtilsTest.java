package com.telnerex.module_order.utils;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.dalrebex.mvp.model.SplashModel;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;
import com.telnerex.module_order.fragment.OrderFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 36: a ReachNow (BMW i3) car opens over Bluetooth through BMWUtils and the Sally kit; no car answers the scan here. */
@RunWith(RobolectricTestRunner.class)
public class BMWUtilsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void reachNowUnlockGoesOverBluetoothAndFindsNoCar() throws Exception {
        login();
        call(new SplashModel(RuntimeEnvironment.getApplication()).getVehicleModleList(-1, ""));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        order(301, "WBY1Z21050V300020", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1020");
        idle(1000);
        card.getView().findViewById(R.id.tv_opendoor).performClick();
        idle(9500);
        toast("未扫描到相关设备...");
        assertEquals("no door command went over the network", 0, currentOrder().getIsOpenDoorSuccess());
    }
}
