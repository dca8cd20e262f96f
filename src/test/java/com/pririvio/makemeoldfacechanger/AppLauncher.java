package com.pririvio.makemeoldfacechanger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts screens the way Android would: the launcher entry that the manifest names, then each
 * intent that a screen sends, by the component it names.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    /** Resolves the manifest's MAIN/LAUNCHER activity through the package manager and starts it. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // entry is null when the manifest names no launcher activity for the package, and the next
        // line then throws.
        ResolveInfo entry = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        return open(main);
    }

    /** Starts the activity that an intent sent by the app names, with that intent. */
    public static Activity open(Intent intent) {
        try {
            // The intent must name a component, or getComponent() is null; asSubclass throws if
            // the class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the lifecycle through resume and makes the screen visible, so its views
            // can be clicked at once.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent inside the chooser that a screen started last. */
    public static Intent chosen(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so each chooser can be read
        // only once.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
