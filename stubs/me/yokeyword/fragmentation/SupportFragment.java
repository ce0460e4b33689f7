// Stand-in for Fragmentation 1.x: a support Fragment that runs the stack operations in its FragmentManager.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /**
     * The allowAnim argument is ignored in this stub, and the transaction runs at once only when
     * this fragment already has a view; in Fragmentation, allowAnim decides whether the root
     * fragment plays its enter animation.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        SupportHelper.loadRoot(getChildFragmentManager(), containerId, toFragment, addToBackStack, getView() != null);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        SupportHelper.loadMultiple(getChildFragmentManager(), containerId, showPosition, getView() != null, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        SupportHelper.showHide(getChildFragmentManager(), showFragment, hideFragment, getView() != null);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, 0);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        SupportHelper.startFrom(this, toFragment, launchMode, true);
    }

    public void startWithPop(ISupportFragment toFragment) {
        android.support.v4.app.FragmentManager fm = getFragmentManager();
        Fragment below = SupportHelper.top(fm, getId(), this);
        fm.popBackStack();
        SupportHelper.start(fm, getId(), below, toFragment);
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    public void pop() {
        SupportHelper.pop(getFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportHelper.popTo(getFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    public ISupportFragment getTopFragment() {
        return (ISupportFragment) SupportHelper.top(getFragmentManager(), 0, null);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        T found = SupportHelper.find(getFragmentManager(), fragmentClass);
        return found != null ? found : SupportHelper.find(getChildFragmentManager(), fragmentClass);
    }

    public void hideSoftInput() {
        View focus = _mActivity.getCurrentFocus();
        View view = focus != null ? focus : getView();
        if (view != null) imm().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInput(final View view) {
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                imm().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private InputMethodManager imm() {
        return (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
