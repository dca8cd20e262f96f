package com.pririvio.makemeoldfacechanger;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * A fix for the host, not part of the app: Robolectric 4.18.1 lists a folder of the app's assets
 * with the files of its subfolders ("01_caps/caps_1.png"). Android lists only the folder's own
 * entries ("01_caps"), which is what EditImage reads the sticker categories from.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetFolderList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] entries = ShadowArscAssetManager14.nativeList(ptr, path);
        // A null listing is passed on unchanged.
        if (entries == null) {
            return null;
        }
        // Keeps first-seen order and drops repeats: "01_caps/caps_1.png" and "01_caps/caps_2.png"
        // give one "01_caps".
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String entry : entries) {
            // An entry without a slash stays whole.
            names.add(entry.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
