/*
 * Tests the sticker picker and the touch handling of stickers on the editor's frame. Touches are
 * sent to the frame, which passes them on to its children as it would a real finger's. Results are
 * read back as pixels by drawing the frame into a bitmap. FACEAGEING and CAPS are the colours of
 * the first sticker in categories 0 and 1. A newly added sticker starts in edit mode with its red
 * delete handle on its top-left corner.
 */
package com.pririvio.makemeoldfacechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.pririvio.makemeoldfacechanger.Activity.EditImage;
import com.pririvio.makemeoldfacechanger.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    static final int FACEAGEING = Color.parseColor("#8D6E63"), CAPS = Color.parseColor("#D32F2F");

    /** Opens the picker, taps a category, and returns the picker with its grid filled. */
    static Dialog openCategory(EditImage editor, int category) {
        editor.findViewById(R.id.iv_addsticker).performClick();
        // Lets the dialog and its category list lay out, so a view holder exists for the row being
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView categories = (RecyclerView) picker.findViewById(R.id.recyclerview);
        categories.findViewHolderForAdapterPosition(category).itemView.performClick();
        return picker;
    }

    static void addSticker(EditImage editor, int category, int image) {
        GridView grid = (GridView) openCategory(editor, category).findViewById(R.id.stikergrid);
        // The item's id is its position.
        grid.performItemClick(grid.getAdapter().getView(image, null, grid), image, image);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 6. */
    @Test
    public void thePickerPutsATappedStickerOnThePhoto() throws IOException {
        EditImage editor = PhotoTest.openEditor(300, 300);
        Dialog picker = openCategory(editor, 1);
        assertTrue(picker.isShowing());
        // The editor's button bar hides while the picker is open and comes back when it closes.
        assertEquals(View.GONE, editor.findViewById(R.id.layout_btn).getVisibility());
        assertEquals(19, ((RecyclerView) picker.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        GridView grid = (GridView) picker.findViewById(R.id.stikergrid);
        assertArrayEquals(new Object[]{"caps_1.png", "caps_2.png"}, editor.StickerImage.toArray());
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_btn).getVisibility());
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.freamlayout);
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof StickerView);
        // (90, 90) is the new sticker's top-left corner in a 300x300 frame, where its delete
        // handle is drawn.
        assertEquals(Color.RED, pixel(frame, 90, 90));

        picker = openCategory(editor, 0);
        // Back closes the picker and adds nothing.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(picker.isShowing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_btn).getVisibility());
        assertEquals(1, frame.getChildCount());
    }

    /** Job 7: both stickers start in the middle (90..210) of a 300x300 frame. */
    @Test
    public void stickersAreMovedScaledSelectedAndDeleted() throws IOException {
        EditImage editor = PhotoTest.openEditor(300, 300);
        addSticker(editor, 0, 0);
        addSticker(editor, 1, 0);
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.freamlayout);
        assertEquals(CAPS, pixel(frame, 150, 150));

        // Moves the top sticker 60 px right, to 150..270. This uncovers the lower sticker at x =
        // 120 and puts the top sticker's delete handle at (150, 90).
        drag(frame, 150, 150, 210, 150);
        assertEquals(FACEAGEING, pixel(frame, 120, 150));
        assertEquals(CAPS, pixel(frame, 260, 150));
        assertEquals(Color.RED, pixel(frame, 150, 90));

        // The resize handle is at (270, 210) and the centre at (210, 150). Dragging to (290, 230)
        // goes from about 84.9 px to 113.1 px from the centre at the same 45 degrees. That scales
        // the sticker by 4/3 with no turn, to 130..290 by 70..230.
        drag(frame, 270, 210, 290, 230);
        assertEquals(CAPS, pixel(frame, 140, 150));
        assertEquals(Color.BLUE, pixel(frame, 290, 230));

        // x = 100 misses the top sticker, so the lower sticker takes the tap and becomes the
        // edited one. Only its handle shows.
        drag(frame, 100, 150, 100, 150);
        assertEquals(Color.RED, pixel(frame, 90, 90));
        assertNotEquals(Color.RED, pixel(frame, 130, 70));

        // A tap on no sticker leaves no handle showing.
        drag(frame, 20, 280, 20, 280);
        assertNotEquals(Color.RED, pixel(frame, 90, 90));

        // With no sticker in edit mode there is no handle, so this tap deletes nothing.
        drag(frame, 90, 90, 90, 90);
        assertEquals(2, frame.getChildCount());
        // Selecting the lower sticker again brings back its delete handle, which the next tap
        // hits.
        drag(frame, 100, 150, 100, 150);
        drag(frame, 90, 90, 90, 90);
        assertEquals(1, frame.getChildCount());
        assertEquals(CAPS, pixel(frame, 140, 150));
    }

    /**
     * Sends a down, one move and an up. When both points match, this is a tap.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Draws the whole view into a new bitmap, so the colour read includes every child and its
     * handles.
     */
    static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
