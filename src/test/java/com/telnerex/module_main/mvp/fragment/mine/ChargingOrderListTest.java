package com.telnerex.module_main.mvp.fragment.mine;

import static com.telnerex.module_main.MainJobs.find;
import static com.telnerex.module_main.MainJobs.lastToast;
import static com.telnerex.module_main.MainJobs.login;
import static com.telnerex.module_main.MainJobs.main;
import static com.telnerex.module_main.MainJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.VerifyCodeLoginBean;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Job 24: the native charging-order list. */
@RunWith(RobolectricTestRunner.class)
public class ChargingOrderListTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aNewUsersOrderListIsEmpty() throws Exception {
        login();
        MainActivity main = main();
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderHNFragment.newInstance()));
        MyOrderHNFragment orders = until(5000, () -> find(main.getSupportFragmentManager(), MyOrderHNFragment.class));
        assertNotNull(until(5000, () -> orders.getView().findViewById(R.id.rl_mohnf_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, orders.getView().findViewById(R.id.rv_mohnf_order).getVisibility());
    }

    @Test
    public void aSessionEndedByALoginElsewhereLeadsBackToLogin() throws Exception {
        String phone = login();
        MainActivity main = main();
        MainModel other = new MainModel(RuntimeEnvironment.getApplication());
        AtomicReference<HttpResult<Void>> sent = new AtomicReference<>();
        other.verify(phone, 2, "s", "g", "t").subscribe(sent::set);
        assertEquals(0, until(5000, sent::get).getCode());
        AtomicReference<HttpResult<VerifyCodeLoginBean>> elsewhere = new AtomicReference<>();
        other.getVerifyCodeLogin(phone, TestBackend.start().lastSmsCode(phone)).subscribe(elsewhere::set);
        assertEquals(0, until(5000, elsewhere::get).getCode());

        BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderHNFragment.newInstance()));
        Intent next = until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginHNActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请登录后进行该操作！", lastToast());
    }
}
