/*
 * Shows one announcement card, built from a serialized Announcement argument; a
 * RefreshAnnouncementDataEvent on the bus can swap in new data later. fillData copies the current
 * content and url into the views and asks the presenter to check the close way for that
 * announcement. Both the close icon and the detail link end in removeSelf. removeSelf posts a
 * removal event, slides the container out, and takes the fragment out of its manager only when the
 * animation ends. A RemoveAnnouncementCardEvent removes the fragment at once, with no animation.
 */
package com.telnerex.module_user.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.anim.PullDownAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.event.RefreshAnnouncementDataEvent;
import com.telnerex.module_base.event.RemoveAnnouncementCardEvent;
import com.telnerex.module_base.event.RemoveAnnouncementCardSelfEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.webview.MyWebFragment;
import com.telnerex.module_user.R;
import com.telnerex.module_user.mvp.presenter.AnnouncementPresenter;
import com.telnerex.module_user.mvp.view.AnnouncementView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * @功能描述: 发布公告
 */

public class AnnouncementFragment extends
        BaseMvpFragment<AnnouncementView, AnnouncementPresenter> implements AnnouncementView {

    private LinearLayout containerLL;
    private TextView contentTV;
    private ImageView closeIV;
    private TextView lookDetailTV;
    /**
     * Non-null only while an exit animation is running, so removeSelf ignores repeat taps until
     * that animation finishes.
     */
    private Animation outAnimation;

    /**
     * Shared state: initView and refreshData write it, and fillData reads it to show the card.
     */
    private Announcement announcement;
    /**
     * Kept non-null (empty when absent) so setText never receives null.
     */
    private String content;
    private String url;

    public static AnnouncementFragment newInstance(Announcement announcement) {
        AnnouncementFragment fragment = new AnnouncementFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("announcement", announcement);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false leaves the back press unhandled here, so the default back handling goes
        // on.
        return false;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new PullDownAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_announcement;
    }

    @Override
    public AnnouncementPresenter initPresenter() {
        return new AnnouncementPresenter(_mActivity, this);
    }

    @Override
    public void initView(View view) {
        containerLL = view.findViewById(R.id.user_announcement_container);
        contentTV = view.findViewById(R.id.user_announcement_content);
        closeIV = view.findViewById(R.id.user_close_iv);
        lookDetailTV = view.findViewById(R.id.user_look_detail_tv);

        // Without arguments, announcement stays null, content becomes empty and url stays null,
        // which hides the detail link in fillData.
        Bundle bundle = getArguments();
        if (bundle != null) {
            announcement = (Announcement) bundle.getSerializable("announcement");
        }
        if (announcement != null) {
            content = announcement.getAnnouncementContent();
            url = announcement.getUrl();
        }
        if (content == null) content = "";
        fillData();

        // Adds an underline to the detail link's text.
        lookDetailTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        lookDetailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The detail page opens only when a non-empty url exists, but the card closes in
                // both cases.
                if (url != null && !url.isEmpty()) {
                    //打开二级界面
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyWebFragment.newInstance(url, "详情")));
                }
                removeSelf();
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                removeSelf();
            }
        });
    }

    @Override
    public void removeSelf() {
        // Posted before the animation starts, so subscribers hear of the removal at once rather
        // than when the card is gone.
        BusManager.getBus().post(new RemoveAnnouncementCardSelfEvent());

        // A second call while the animation runs finds outAnimation set and does nothing.
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(_mActivity, R.anim.base_pull_down_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleared first, so a later removeSelf can build and run the animation again.
                    outAnimation = null;
                    FragmentManager fm = getFragmentManager();

                    // The manager is null if the fragment is already detached when the animation
                    // ends; commitAllowingStateLoss lets the removal go through even after state
                    // is saved.
                    if (fm != null) {
                        fm.beginTransaction().remove(AnnouncementFragment.this).commitAllowingStateLoss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            containerLL.startAnimation(outAnimation);
        }
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Subscribe
    public void refreshData(RefreshAnnouncementDataEvent event) {
        // Replaces the card's data in place: content is normalized to empty, and a null or empty
        // url hides the detail link.
        if (event == null) return;

        announcement = event.announcement;

        content = announcement.getAnnouncementContent();
        if (content == null) content = "";

        url = announcement.getUrl();

        // fillData null-checks each view, so a refresh that arrives before the views are bound
        // only updates the fields.
        fillData();
    }

    @Subscribe
    public void removeData(RemoveAnnouncementCardEvent event) {
        // Unlike removeSelf, this removes the fragment immediately, with no exit animation and no
        // RemoveAnnouncementCardSelfEvent.
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;
        fm.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void fillData() {
        if (contentTV != null) {
            contentTV.setText(content);
        }

        if (url != null && !url.isEmpty()) {
            if (lookDetailTV != null) {
                lookDetailTV.setVisibility(View.VISIBLE);
            }
        } else {
            if (lookDetailTV != null) {
                lookDetailTV.setVisibility(View.GONE);
            }
        }

        // The presenter re-evaluates the close way each time new data is shown.
        if (presenter != null) {
            presenter.checkCloseWay(announcement);
        }
    }

    @Override
    protected boolean userEventBus() {
        // Returns true to the base class; the two @Subscribe methods above are the bus handlers
        // this fragment declares.
        return true;
    }

}
