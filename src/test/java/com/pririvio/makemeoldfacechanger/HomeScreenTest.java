/*
 * Tests the home screen as the launcher starts it. It covers the views and full-screen layout, the
 * permission request and its answers, back, and the menu panel with share, rate, more apps and
 * privacy. openMenu opens the panel and clears recorded intents, so each check reads only what the
 * next tap starts. PERMISSIONS and STORE_PAGE are the exact values the assertions compare against.
 */
package com.pririvio.makemeoldfacechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pririvio.makemeoldfacechanger.Activity.MainActivity;
import com.pririvio.makemeoldfacechanger.Activity.PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Order matters, because assertArrayEquals compares the requested permissions position by
     * position.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /** Job 1, and the README's start command. */
    @Test
    public void startsFromTheLauncher() {
        Activity home = AppLauncher.launch();
        assertTrue(home instanceof MainActivity);
        int[] ids = {R.id.iv_more_btn, R.id.iv_title, R.id.iv_camera, R.id.iv_gallery, R.id.iv_mycreation,
                R.id.layout_more_btn, R.id.layout_camera, R.id.layout_gallery, R.id.layout_creation, R.id.layout_more,
                R.id.iv_share, R.id.iv_more, R.id.iv_rate, R.id.iv_privacy, R.id.divider1, R.id.divider2, R.id.divider3};
        for (int id : ids) {
            // The failure message names the resource entry of the missing view.
            assertNotNull(home.getResources().getResourceEntryName(id), home.findViewById(id));
        }
        // The menu panel starts hidden.
        assertEquals(View.GONE, home.findViewById(R.id.layout_more_btn).getVisibility());
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        int width = home.getResources().getDisplayMetrics().widthPixels;
        // This is integer arithmetic. A 1080 px wide screen expects 620, and a 720 px one expects
        // 720 * 620 / 1080 = 413.
        assertEquals(width * 620 / 1080, home.findViewById(R.id.iv_camera).getLayoutParams().width);
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Printed for the run log.
        System.out.println("Home screen up: " + home.getComponentName().flattenToShortString()
                + ", " + ids.length + " views of activity_main found");
    }

    @Test
    public void aDeniedOrEmptyPermissionAnswerClosesTheScreen() {
        Activity home = AppLauncher.launch();
        // The answers reuse the request code of the request the screen actually made.
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        int granted = PackageManager.PERMISSION_GRANTED;
        home.onRequestPermissionsResult(code, PERMISSIONS, new int[]{granted, granted, granted});
        assertFalse(home.isFinishing());
        // A single denied permission among granted ones closes the screen.
        home.onRequestPermissionsResult(code, PERMISSIONS, new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertTrue(home.isFinishing());

        Activity other = AppLauncher.launch();
        // An empty answer, as when the request is cancelled, closes the screen as well.
        other.onRequestPermissionsResult(code, new String[0], new int[0]);
        assertTrue(other.isFinishing());
    }

    /** Job 16. */
    @Test
    public void backClosesTheApp() {
        Activity home = AppLauncher.launch();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    static void openMenu(Activity home) {
        home.findViewById(R.id.iv_more_btn).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_more_btn).getVisibility());
        shadowOf(home).clearNextStartedActivities();
    }

    /**
     * The store page of the app's own package. The share text must end with it and rate must open
     * it.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.pririvio.makemeoldfacechanger";

    /** Job 13. */
    @Test
    public void theMenuTogglesAndSharesTheApp() {
        Activity home = AppLauncher.launch();
        openMenu(home);
        // A second tap on the menu button hides the panel again.
        home.findViewById(R.id.iv_more_btn).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.layout_more_btn).getVisibility());

        openMenu(home);
        home.findViewById(R.id.iv_share).performClick();
        Intent share = AppLauncher.chosen(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));
        // Sharing also closes the panel.
        assertEquals(View.GONE, home.findViewById(R.id.layout_more_btn).getVisibility());
    }

    /** Job 14: with nothing to open it, "more apps" is ignored. */
    @Test
    public void rateAndMoreAppsOpenTheStore() {
        Activity home = AppLauncher.launch();
        openMenu(home);
        home.findViewById(R.id.iv_rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE_PAGE), rate.getData());

        openMenu(home);
        home.findViewById(R.id.iv_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Compared as a string because it is a market-scheme search and not a web page.
        assertEquals("market://search?q=pub:Example+Developer", more.getDataString());

        openMenu(home);
        // Makes starting an intent that no activity resolves fail, as on a device with no store
        // app. The tap must then record no start and still close the panel.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.iv_more).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, home.findViewById(R.id.layout_more_btn).getVisibility());
    }

    /** Job 15. */
    @Test
    public void privacyShowsThePolicyPage() throws IOException {
        Activity home = AppLauncher.launch();
        openMenu(home);
        home.findViewById(R.id.iv_privacy).performClick();
        Activity policy = AppLauncher.open(shadowOf(home).getNextStartedActivity());
        assertTrue(policy instanceof PolicyActivity);
        WebView page = (WebView) policy.findViewById(R.id.webview);
        // The policy is a page from the app's local assets, and zoom controls and JavaScript must
        // both be on.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getBuiltInZoomControls());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // Opening the asset proves the page file is really packaged.
        policy.getAssets().open("privacy_policy.html").close();

        // Back closes the policy screen.
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
    }
}
