package com.pririvio.makemeoldfacechanger.sticker;

import android.content.Context;
import android.view.View;

/**
 * A text bubble on the photo. EditImage only switches its edit mode off; it keeps that state and
 * redraws, as StickerView does.
 */
public class BubbleTextView extends View {

    private boolean isInEdit;

    public BubbleTextView(Context context) {
        super(context);
    }

    /**
     * Only records the flag and redraws, so calling it again with the same value changes nothing
     * else.
     */
    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }
}
