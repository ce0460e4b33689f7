/*
 * Requests Android runtime permissions as an Observable that emits a Permission for each name and
 * then completes. Names that are already granted are emitted at once. The rest go to a headless
 * Fragment attached to the activity, which asks the system and later feeds the answers back to the
 * waiting emitter by request code. Nothing happens until the Observable is subscribed. Subscribe
 * on the main thread, because the subscription uses the FragmentManager.
 */
package com.telnerex.mylibrary.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 运行时权限申请：requestEach 对每个权限发出一个 Permission，已授权的直接发出，其余经无界面 Fragment 向系统申请
 */
public class RxPermissions {

    /**
     * Fragment tag used to find and reuse the same headless fragment across calls on this
     * activity.
     */
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> ask = new ArrayList<>();
                for (String name : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(name, true, false));
                    } else {
                        ask.add(name);
                    }
                }
                // When every name is already granted, the stream completes without any system
                // dialog.
                if (ask.isEmpty()) {
                    emitter.onComplete();
                } else {
                    fragment().request(ask.toArray(new String[ask.size()]), emitter);
                }
            }
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitAllowingStateLoss avoids a crash if the activity has already saved its state.
            // executePendingTransactions attaches the fragment at once, so requestPermissions can
            // be called on it right away.
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    public static class PermissionsFragment extends Fragment {
        /**
         * Emitters waiting for a system answer, keyed by the request code passed to
         * requestPermissions, so several requests can be pending at once.
         */
        private final SparseArray<ObservableEmitter<Permission>> emitters = new SparseArray<>();
        private int nextCode = 1;

        void request(String[] names, ObservableEmitter<Permission> emitter) {
            // Codes start at 1 and grow by one for each request: the first call uses 1 and the
            // second uses 2, so pending requests never share an emitter.
            int code = nextCode++;
            emitters.put(code, emitter);
            requestPermissions(names, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Permission> emitter = emitters.get(requestCode);
            // A result whose code has no waiting emitter is ignored.
            if (emitter == null) {
                return;
            }
            // The emitter is removed before emitting, so it receives one set of results.
            emitters.remove(requestCode);
            for (int i = 0; i < permissions.length; i++) {
                // shouldShowRequestPermissionRationale is read after the dialog closes. false on a
                // denied permission can therefore mean the user asked not to be prompted again.
                emitter.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
        }
    }
}
