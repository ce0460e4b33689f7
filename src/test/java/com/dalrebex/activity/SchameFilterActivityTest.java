/*
 * Robolectric tests of deep-link handling. The first test checks that the manifest resolves a view
 * intent for the custom scheme to SchameFilterActivity. Both tests then build the filter through
 * open() and read the next started intent from the application shadow. A known route path must
 * start its screen and an unknown one must start nothing, and in both cases the filter finishes
 * itself.
 */
package com.dalrebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links: a hainan:// link reaches SchameFilterActivity, which opens the screen routed at the link's path. */
@RunWith(RobolectricTestRunner.class)
public class SchameFilterActivityTest {

    /**
     * Runs once before any test builds an activity, so the server system properties are already
     * set when the app starts.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void linkWithARoutePathOpensThatScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hainan://app/main/activity/login"));
        // This lookup through the package manager is the only step that tests the manifest's
        // intent filter, because open() later names the class explicitly.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull("the manifest sends the link to the filter", handler);
        assertEquals(SchameFilterActivity.class.getName(), handler.activityInfo.name);

        Activity filter = open(link);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginHNActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(filter.isFinishing());
    }

    @Test
    public void linkWithAnUnknownPathOpensNothing() {
        // A two-segment and a one-segment unknown path are both tried; each must start no activity
        // and still finish the filter.
        for (String uri : new String[]{"hainan://app/nowhere/page", "hainan://app/nowhere"}) {
            Activity filter = open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            assertNull(uri, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(uri, filter.isFinishing());
        }
    }

    private static Activity open(Intent link) {
        // The explicit class makes the build independent of the intent filter; setup() runs
        // create, start and resume, so routing has happened before get() returns.
        link.setClassName(RuntimeEnvironment.getApplication(), SchameFilterActivity.class.getName());
        return Robolectric.buildActivity(SchameFilterActivity.class, link).setup().get();
    }
}
