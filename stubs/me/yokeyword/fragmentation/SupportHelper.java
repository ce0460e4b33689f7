// Stand-in for Fragmentation 1.x: the fragment stack kept in a support FragmentManager (tag and back-stack name = class name).
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

final class SupportHelper {
    private static final Set<FragmentManager> popping = Collections.newSetFromMap(new WeakHashMap<FragmentManager, Boolean>());

    static boolean inStack(Fragment f) {
        return f instanceof ISupportFragment && f.getClass().getName().equals(f.getTag());
    }

    static void commit(FragmentManager fm, FragmentTransaction ft) {
        commit(fm, ft, true);
    }

    /** now = false: a child manager whose host has no view yet runs the transaction once the host's view is there. */
    static void commit(FragmentManager fm, FragmentTransaction ft, boolean now) {
        ft.commitAllowingStateLoss();
        if (now) run(fm);
    }

    static void run(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException alreadyExecutingSoTheLooperRunsIt) {
        }
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack, boolean now) {
        Fragment f = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction().add(containerId, f, f.getClass().getName());
        if (addToBackStack) ft.addToBackStack(f.getClass().getName());
        commit(fm, ft, now);
    }

    static void loadMultiple(FragmentManager fm, int containerId, int showPosition, boolean now, ISupportFragment... to) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < to.length; i++) {
            Fragment f = (Fragment) to[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        commit(fm, ft, now);
    }

    static Fragment top(FragmentManager fm, int containerId, Fragment except) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f != except && inStack(f) && (containerId == 0 || f.getId() == containerId)) return f;
        }
        return null;
    }

    static void start(FragmentManager fm, int containerId, Fragment hide, ISupportFragment to) {
        Fragment f = (Fragment) to;
        String tag = f.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().add(containerId, f, tag);
        if (hide != null) ft.hide(hide);
        commit(fm, ft.addToBackStack(tag), !popping.contains(fm));
    }

    static void startFrom(Fragment from, ISupportFragment to, int launchMode, boolean hideSelf) {
        FragmentManager fm = from.getFragmentManager();
        Fragment top = top(fm, from.getId(), null);
        if (top == null) top = from;
        // Only launch mode 1 (single top) is checked here, and a match just returns. The library
        // also passes the new arguments to the existing fragment through onNewBundle. Its
        // single-task mode 2, which pops back to an existing instance, starts a new fragment here.
        if (launchMode == 1 && top.getClass() == to.getClass()) return;
        start(fm, from.getId(), hideSelf ? top : null, to);
    }

    /** A pop runs on the looper, as FragmentManager's does; a start queued behind it waits for it. */
    static void pop(FragmentManager fm) {
        fm.popBackStack();
        popping(fm);
    }

    static void popTo(FragmentManager fm, Class<?> target, boolean includeTarget) {
        fm.popBackStack(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        popping(fm);
    }

    private static void popping(final FragmentManager fm) {
        popping.add(fm);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                popping.remove(fm);
            }
        });
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide, boolean now) {
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide != null && hide != show) ft.hide((Fragment) hide);
        commit(fm, ft, now);
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        return (T) fm.findFragmentByTag(cls.getName());
    }

    static ISupportFragment active(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (inStack(f) && f.isAdded() && !f.isHidden()) {
                ISupportFragment child = active(f.getChildFragmentManager());
                return child != null ? child : (ISupportFragment) f;
            }
        }
        return null;
    }

    static boolean dispatchBack(ISupportFragment f) {
        if (f == null) return false;
        if (f.onBackPressedSupport()) return true;
        Fragment parent = ((Fragment) f).getParentFragment();
        return parent instanceof ISupportFragment && dispatchBack((ISupportFragment) parent);
    }
}
