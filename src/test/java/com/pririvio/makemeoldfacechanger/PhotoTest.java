/*
 * Tests how a photo reaches the editor: from the camera or the gallery, and from home or from the
 * editor's own change-photo popup. takePhoto and pickPhoto act as the other app, answer the
 * request with a real JPEG written by Photos, and return whatever the screen starts in response.
 * openEditor chains the launch, a gallery pick and opening the editor, and CreationTest and
 * StickerTest reuse it. assertFrame checks that the frame and the image view both take the photo's
 * pixel size.
 */
package com.pririvio.makemeoldfacechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.pririvio.makemeoldfacechanger.Activity.EditImage;
import com.pririvio.makemeoldfacechanger.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** Presses a camera button, answers as a camera that wrote a photo of that size, returns the next intent. */
    static Intent takePhoto(Activity screen, View button, int width, int height) throws IOException {
        button.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        // The start is recorded both as a plain start and as a start for result. Taking it from
        // both lists keeps them aligned, so the intent returned at the end is the one started
        // after the result.
        assertSame(capture.intent, shadowOf(screen).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(111, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output URI is a file URI, so its path is where the photo must be written,
        // in a folder named abc under the public Pictures folder.
        File photo = new File(output.getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "abc"),
                photo.getParentFile());
        assertTrue(photo.getName(), photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // The photo is written before the result arrives, as a camera app would do. The result
        // intent is empty because the image is already at EXTRA_OUTPUT.
        Photos.write(photo, width, height);
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Presses a gallery button and answers with a picked photo of that size. */
    static Intent pickPhoto(Activity screen, View button, int width, int height) throws IOException {
        button.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertSame(pick.intent, shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(1, pick.requestCode);
        // The width in the name keeps picks of different sizes in one test apart, for example
        // picked180.jpg and picked100.jpg.
        File photo = Photos.write(new File(screen.getCacheDir(), "picked" + width + ".jpg"), width, height);
        // The picked photo comes back as a file URI in the result's data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return shadowOf(screen).getNextStartedActivity();
    }

    static void assertFrame(Activity editor, int width, int height) {
        assertEquals(width, editor.findViewById(R.id.freamlayout).getLayoutParams().width);
        assertEquals(height, editor.findViewById(R.id.freamlayout).getLayoutParams().height);
        assertEquals(width, editor.findViewById(R.id.imageview).getLayoutParams().width);
        assertEquals(height, editor.findViewById(R.id.imageview).getLayoutParams().height);
    }

    /** Job 2. */
    @Test
    public void aPhotoTakenOnHomeOpensInTheEditor() throws IOException {
        Activity home = AppLauncher.launch();
        Intent edit = takePhoto(home, home.findViewById(R.id.iv_camera), 200, 150);
        assertEquals(EditImage.class.getName(), edit.getComponent().getClassName());
        // The editor receives the photo's size and its file URI as extras.
        assertEquals(200, edit.getIntExtra("imageWidth", 0));
        assertEquals(150, edit.getIntExtra("imageHeight", 0));
        assertTrue(edit.getStringExtra("ImageUri").matches("file://.*/Pictures/abc/IMG_.*\\.jpg"));
    }

    /** Job 2 when the home screen is recreated while the camera app is open. */
    @Test
    public void aPhotoTakenWhileHomeWasRecreatedOpensInTheEditor() throws IOException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.iv_camera).performClick();
        Intent capture = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        // The photo is written before the screen is recreated, so the new instance must still know
        // the output path when the result arrives.
        Photos.write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 120, 90);
        // Replaces the activity instance, as when the system destroys the home screen while the
        // camera is open.
        home.recreate();
        shadowOf(home.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(120, shadowOf(home.get()).getNextStartedActivity().getIntExtra("imageWidth", 0));
    }

    static EditImage openEditor(int width, int height) throws IOException {
        Activity home = AppLauncher.launch();
        return (EditImage) AppLauncher.open(pickPhoto(home, home.findViewById(R.id.iv_gallery), width, height));
    }

    /** Jobs 3 and 4. */
    @Test
    public void aPickedPhotoShowsInTheEditorInAFrameOfItsSize() throws IOException {
        EditImage editor = openEditor(180, 120);
        assertFrame(editor, 180, 120);
        assertNotNull(((ImageView) editor.findViewById(R.id.imageview)).getDrawable());
        for (int id : new int[]{R.id.iv_back, R.id.iv_done, R.id.iv_addsticker, R.id.iv_selectimage}) {
            assertNotNull(editor.findViewById(id));
        }
        // Both category lists hold 19 entries, the same number as the picker's category rows.
        assertEquals(19, editor.StickerName.size());
        assertEquals(19, editor.StickerTypeImage.size());
    }

    /** Job 5. */
    @Test
    public void changingThePhotoResizesTheFrame() throws IOException {
        EditImage editor = openEditor(180, 120);

        editor.findViewById(R.id.iv_selectimage).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Picking through the popup closes it and resizes the frame to the new photo, 100x160.
        pickPhoto(editor, popup.findViewById(R.id.layout_gallery), 100, 160);
        assertFalse(popup.isShowing());
        assertFrame(editor, 100, 160);

        editor.findViewById(R.id.iv_selectimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_gallery).performClick();
        // A picked file that does not decode as an image leaves the frame at its last size.
        File notAnImage = new File(editor.getCacheDir(), "notes.txt");
        Files.write(notAnImage.toPath(), "not a photo".getBytes());
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        assertFrame(editor, 100, 160);

        editor.findViewById(R.id.iv_selectimage).performClick();
        popup = ShadowDialog.getLatestDialog();
        // A camera photo taken through the popup works the same way.
        takePhoto(editor, popup.findViewById(R.id.layout_camera), 140, 90);
        assertFalse(popup.isShowing());
        assertFrame(editor, 140, 90);

        editor.findViewById(R.id.iv_selectimage).performClick();
        popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The close button dismisses the popup without a pick.
        popup.findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
    }
}
