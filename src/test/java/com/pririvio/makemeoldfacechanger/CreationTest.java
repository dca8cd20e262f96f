/*
 * Checks what happens after editing. The done button saves the frame as a JPEG in the app folder
 * and opens the preview. The preview shares or deletes that file, and the creations grid lists the
 * folder and reopens after a delete. Each screen is started from the intent the app sent, through
 * AppLauncher, so every step uses exactly the extras the previous screen wrote. appFolder is the
 * folder where saved and listed images must sit.
 */
package com.pririvio.makemeoldfacechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.pririvio.makemeoldfacechanger.Activity.EditImage;
import com.pririvio.makemeoldfacechanger.Activity.MainActivity;
import com.pririvio.makemeoldfacechanger.Activity.Mycreation;
import com.pririvio.makemeoldfacechanger.Activity.PreviewActivity;
import com.pririvio.makemeoldfacechanger.Activity.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CreationTest {

    static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Make Me Old");
    }

    /** Jobs 8 and 9: the saved JPEG holds the photo and its sticker at the frame's size. */
    @Test
    public void doneSavesTheFrameAndPreviewsIt() throws IOException {
        EditImage editor = PhotoTest.openEditor(200, 160);
        StickerTest.addSticker(editor, 1, 0);
        editor.findViewById(R.id.iv_done).performClick();

        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The "imageUri" extra holds a plain file path, not a URI string.
        File saved = new File(preview.getStringExtra("imageUri"));
        assertEquals(appFolder(), saved.getParentFile());
        // Eight digits, an underscore and six digits, as in IMG_01012026_101010.jpg used below.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(editor.isFinishing());
        // Decoding with options also fills outMimeType, which proves the file is a JPEG whatever
        // its name says.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap image = BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(200, image.getWidth());
        assertEquals(160, image.getHeight());
        // (5, 5) lies outside the sticker, so it keeps the photo's own colour. (100, 80) is the
        // centre of the 200x160 frame, where the sticker sits.
        assertClose(Color.parseColor("#FFC800"), image.getPixel(5, 5));
        assertClose(StickerTest.CAPS, image.getPixel(100, 80));

        Activity shown = AppLauncher.open(preview);
        assertEquals(200, shown.findViewById(R.id.imageview).getLayoutParams().width);
        assertEquals(160, shown.findViewById(R.id.imageview).getLayoutParams().height);
        shown.findViewById(R.id.iv_back).performClick();
        assertTrue(shown.isFinishing());
    }

    /**
     * JPEG is lossy, so each of red, green and blue may differ by up to 23, and alpha is ignored.
     * An expected red of 255 against an actual 240 passes. On failure the message shows the actual
     * pixel in hex.
     */
    static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /**
     * Opens the preview the way the editor does, with the image path in the "imageUri" extra.
     */
    static Activity preview(File image) {
        return AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("imageUri", image.getPath()));
    }

    /** Job 10. */
    @Test
    public void shareSendsTheImage() throws IOException {
        File image = Photos.write(new File(appFolder(), "IMG_01012026_101010.jpg"), 90, 60);
        Activity preview = preview(image);
        preview.findViewById(R.id.iv_share).performClick();
        // The share must come through a chooser. The inner ACTION_SEND must carry a content URI
        // with read permission, and reading that URI must give back the file's bytes unchanged.
        Intent share = AppLauncher.chosen(preview);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream sent = preview.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), sent.readAllBytes());
        }
    }

    /** Job 11, from the editor's preview. */
    @Test
    public void deleteFromTheEditorsPreviewGoesBack() throws IOException {
        File image = Photos.write(new File(appFolder(), "IMG_01012026_101010.jpg"), 90, 60);
        Activity preview = preview(image);
        // When opened on its own, the preview deletes the file and closes without starting any
        // other screen.
        preview.findViewById(R.id.iv_delete).performClick();
        assertFalse(image.exists());
        assertTrue(preview.isFinishing());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    static GridView grid(Activity creations) {
        // Runs posted main-thread work so the grid's adapter is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) creations.findViewById(R.id.Grid_list);
    }

    /** Jobs 12 and 11: the grid lists the app folder; a delete from it reopens it without the image. */
    @Test
    public void myCreationListsDeletesAndGoesHome() throws IOException {
        File first = Photos.write(new File(appFolder(), "IMG_01012026_101010.jpg"), 90, 60);
        // A file in a subfolder of the app folder counts as well, so the grid must show two items.
        Photos.write(new File(appFolder(), "old/IMG_02012026_101010.jpg"), 90, 60);
        Activity home = AppLauncher.launch();
        home.findViewById(R.id.iv_mycreation).performClick();
        home.findViewById(R.id.iv_mycreation).performClick(); // a second tap still lists each file once
        Activity creations = AppLauncher.open(shadowOf(home).getNextStartedActivity());
        GridView grid = grid(creations);
        assertEquals(2, grid.getAdapter().getCount());

        // Util.imageUrl_List holds the listed paths in grid order, so the tapped position is found
        // by its path.
        int position = Util.imageUrl_List.indexOf(first.getPath());
        int[] refreshes = {0};
        // Counts data-set changes, so the tap below must open the preview without refreshing the
        // grid.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertEquals(0, refreshes[0]);
        Activity preview = AppLauncher.open(shadowOf(creations).getNextStartedActivity());
        preview.findViewById(R.id.iv_delete).performClick();
        assertFalse(first.exists());
        assertTrue(preview.isFinishing());
        // When the preview was opened from the grid, its delete restarts the creations screen,
        // which then lists one file.
        Intent reopened = shadowOf(preview).getNextStartedActivity();
        assertEquals(Mycreation.class.getName(), reopened.getComponent().getClassName());
        creations = AppLauncher.open(reopened);
        assertEquals(1, grid(creations).getAdapter().getCount());

        // Back leaves the creations screen and starts the home screen.
        creations.findViewById(R.id.back).performClick();
        assertTrue(creations.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 12 with nothing saved. */
    @Test
    public void myCreationWithNothingSavedSaysSo() {
        Activity home = AppLauncher.launch();
        // Drops any intent recorded so far, so the null check below sees only what the tap starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.iv_mycreation).performClick();
        // With nothing saved, the tap only shows this toast and starts no screen.
        assertEquals("You don't have any Creation", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
