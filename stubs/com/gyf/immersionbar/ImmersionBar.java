// Stand-in for ImmersionBar 3.x with support Fragments: applies status/navigation bar colour, dark status text, hiding and fitting to the window.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private final View root;
    private Integer statusBarColor, navigationBarColor;
    private Boolean darkFont, fits;
    private boolean autoDark, keyboardEnable;
    private int statusBarViewId;
    private BarHide hide;

    private ImmersionBar(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment.getView());
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTitleBar(Fragment fragment, View view) {
        int h = getStatusBarHeight(fragment.getActivity());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) lp.height += h;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h, view.getPaddingRight(), view.getPaddingBottom());
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar barColor(int colorRes) {
        return statusBarColor(colorRes).navigationBarColor(colorRes);
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /**
     * The alpha is dropped, whereas ImmersionBar darkens the status bar by it on systems that
     * cannot show dark status text.
     */
    public ImmersionBar statusBarDarkFont(boolean dark, float alphaIfUnsupported) {
        return statusBarDarkFont(dark);
    }

    public ImmersionBar autoDarkModeEnable(boolean enable, float alphaIfUnsupported) {
        autoDark = enable;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        fits = fitsSystemWindows;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        hide = barHide;
        return this;
    }

    /**
     * Leaves the content below the status bar and keeps the theme's bar colour when none is set,
     * unlike ImmersionBar, whose default makes the status bar transparent and lays the content
     * under it.
     */
    public void init() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColor != null) window.setStatusBarColor(statusBarColor);
        if (navigationBarColor != null) window.setNavigationBarColor(navigationBarColor);
        if (autoDark && darkFont == null && statusBarColor != null) darkFont = Color.luminance(statusBarColor) > 0.5f;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkFont != null) flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (hide == BarHide.FLAG_HIDE_STATUS_BAR) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
        if (keyboardEnable) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (fits != null) {
            ViewGroup content = window.findViewById(android.R.id.content);
            View child = content == null ? null : content.getChildAt(0);
            if (child != null) child.setFitsSystemWindows(fits);
        }
        View bar = statusBarViewId == 0 ? null : root != null ? root.findViewById(statusBarViewId) : activity.findViewById(statusBarViewId);
        if (bar != null) {
            ViewGroup.LayoutParams lp = bar.getLayoutParams();
            lp.height = getStatusBarHeight(activity);
            bar.setLayoutParams(lp);
        }
    }
}
