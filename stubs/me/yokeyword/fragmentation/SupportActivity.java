// Stand-in for Fragmentation 1.x: an AppCompatActivity whose back key goes to the top fragment first, then pops or finishes.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        if (!SupportHelper.dispatchBack(SupportHelper.active(getSupportFragmentManager()))) onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, toFragment, true, true);
    }

    public void pop() {
        SupportHelper.pop(getSupportFragmentManager());
    }
}
