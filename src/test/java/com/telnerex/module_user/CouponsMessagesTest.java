/*
 * Walks one SMS-logged-in user through the menu in a fixed order. It covers the message list, the
 * invitation page and its two exits, the wallet's coupon page, and a city announcement. Each
 * screen is left with back presses before the next menu tap, so later steps depend on earlier ones
 * returning to the menu. WalletInvoiceTest.find locates the BridgeWebView so native handlers can
 * be called the way the web page calls them.
 */
package com.telnerex.module_user;

import static com.telnerex.module_user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.renrirex.carsharing.ui.GiftDetailActivity;
import com.renrirex.carsharing.ui.WalletActivity;
import com.renrirex.carsharing.ui.WebViewInviteHistoryActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.activity.UserCouponActivity;
import com.telnerex.module_user.fragment.AnnouncementFragment;
import com.telnerex.module_user.fragment.InviteFriendFragment;
import com.telnerex.module_user.fragment.MessageCenterFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Messages, the invitation page and its gift detail and record, coupons (a page that asks which tab), the city announcement. */
@RunWith(RobolectricTestRunner.class)
public class CouponsMessagesTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void messagesInvitationsCouponsAndAnnouncement() throws Exception {
        openMenu();
        smsLogin("13800000501");
        openMenuAgain();
        click(R.id.user_message_rl);
        waitFor(() -> top() instanceof MessageCenterFragment);
        RecyclerView messages = (RecyclerView) view(R.id.user_message_recyclerView);
        // Waits until the backend's messages, at least three, are in the adapter.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() >= 3);
        // A RecyclerView makes no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 1920);
        // Checks the date format shown in the first row.
        assertEquals("2026/03/06", ((TextView) messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message_time)).getText().toString());
        host.onBackPressed();
        idle(300);

        click(R.id.user_invite_friend_ll);
        waitFor(() -> top() instanceof InviteFriendFragment);
        // Simulates the page calling the native gotoPage handler with empty data, which is
        // expected to open the gift detail.
        WalletInvoiceTest.find(top().getView(), BridgeWebView.class).dispatchFromPage("gotoPage", "{}", null);
        launch(GiftDetailActivity.class, started());
        back();
        host.onBackPressed();
        idle(300);
        click(R.id.img_head);
        idle(1100);
        click(R.id.invite_history);
        launch(WebViewInviteHistoryActivity.class, started());
        back();
        host.onBackPressed();
        idle(300);

        click(R.id.ic_wallet);
        launch(WalletActivity.class, started());
        click(R.id.youhuijuan_rl);
        launch(UserCouponActivity.class, started());
        List<String> asked = new ArrayList<>();
        BridgeWebView page = WalletInvoiceTest.find(host.getWindow().getDecorView(), BridgeWebView.class);
        // The page asks for native data twice, before and after the not-used tab is checked; each
        // reply is collected through asked::add.
        page.dispatchFromPage("getNativeData", "{}", asked::add);
        ((RadioButton) view(R.id.user_coupon_list_not_use_radio)).setChecked(true);
        page.dispatchFromPage("getNativeData", "{}", asked::add);
        // Overdue "0" is the reply for the default tab and "2" the reply once the not-used tab is
        // checked, in that order.
        assertEquals("[{\"overdue\":\"0\"}, {\"overdue\":\"2\"}]", asked.toString());
        back();
        back();

        List<Announcement> found = new ArrayList<>();
        // The announcement is fetched through the module service rather than a screen, and the
        // first result is shown directly.
        RouteUtils.getUserModuleService().getAnnouncementByCity("海口市").subscribe(found::add, Throwable::printStackTrace);
        waitFor(() -> !found.isEmpty());
        // startOnMain runs the fragment start on the main thread.
        startOnMain(AnnouncementFragment.newInstance(found.get(0)));
        waitFor(() -> top() instanceof AnnouncementFragment);
        assertTrue(text(R.id.user_announcement_content).contains("春节期间"));
    }
}
