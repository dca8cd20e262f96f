package com.pririvio.makemeoldfacechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.pririvio.makemeoldfacechanger.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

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
            assertNotNull(home.getResources().getResourceEntryName(id), home.findViewById(id));
        }
        assertEquals(View.GONE, home.findViewById(R.id.layout_more_btn).getVisibility());
        int width = home.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width * 620 / 1080, home.findViewById(R.id.iv_camera).getLayoutParams().width);
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        System.out.println("Home screen up: " + home.getComponentName().flattenToShortString()
                + ", " + ids.length + " views of activity_main found");
    }

    @Test
    public void aDeniedOrEmptyPermissionAnswerClosesTheScreen() {
        Activity home = AppLauncher.launch();
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        int granted = PackageManager.PERMISSION_GRANTED;
        home.onRequestPermissionsResult(code, PERMISSIONS, new int[]{granted, granted, granted});
        assertFalse(home.isFinishing());
        home.onRequestPermissionsResult(code, PERMISSIONS, new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertTrue(home.isFinishing());

        Activity other = AppLauncher.launch();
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
}
