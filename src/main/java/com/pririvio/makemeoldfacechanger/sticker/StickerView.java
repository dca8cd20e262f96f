/*
 * Shows one bitmap through a matrix that maps bitmap pixels to view pixels, and turns touch
 * gestures into changes of that matrix. ACTION_DOWN picks a mode from where the finger lands,
 * ACTION_MOVE applies that mode, and ACTION_UP or ACTION_CANCEL resets it. The corners and centre
 * are worked out again from the matrix on every event, so hit tests follow the sticker as it
 * moves, scales and turns. The listener is told when a drag starts and when a tap on the delete
 * handle completes, and the handles exist only in edit mode.
 */
package com.pririvio.makemeoldfacechanger.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the photo. It fills its parent and draws its bitmap through a matrix, starting
 * in the middle. In edit mode it also draws a frame and two handles: the top-left one deletes the
 * sticker, the bottom-right one scales and rotates it about its centre. Dragging the bitmap moves
 * it. A touch that hits neither is not taken, so it reaches the views below.
 */
public class StickerView extends View {

    /**
     * The kind of gesture picked on ACTION_DOWN. It stays until ACTION_UP or ACTION_CANCEL sets
     * MODE_NONE.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2, MODE_DELETE = 3;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private boolean isInEdit;
    /**
     * Set once the bitmap has been centred, so later size changes leave a moved sticker where it
     * is. setBitmap clears it so that a new bitmap is centred.
     */
    private boolean placed;
    private OperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The drawn radius of each handle and also the touch distance that counts as a hit, so the two
     * always agree. At 14 dp this is 28 px at density 2.
     */
    private final float handleRadius;
    private int mode = MODE_NONE;
    /**
     * The pointer position at the last event, used for dragging, and its distance and angle from
     * the centre, used for resizing. They are read only within the gesture that set them.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        handleRadius = 14 * context.getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        // If the view has no size yet, this does nothing and onSizeChanged centres the bitmap
        // later.
        placeInMiddle();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInMiddle();
    }

    private void placeInMiddle() {
        if (placed || mBitmap == null || getWidth() == 0) {
            return;
        }
        // For a 300x300 view and a 120x120 bitmap this translates by (90, 90), so the bitmap
        // covers 90..210 on both axes.
        matrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f);
        placed = true;
    }

    /**
     * The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean onBitmap(float x, float y) {
        // The touch is mapped back into bitmap space, so a rotated or scaled sticker is hit by its
        // true shape and not by its bounding box. Points on the edges count as inside.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        // Outside edit mode there are no handles, so a touch on a handle spot falls through to the
        // bitmap test.
        return isInEdit && Math.hypot(x - hx, y - hy) <= handleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] c = corners();
            // Steps i = 0, 2, 4, 6 join each corner to the next one. The modulo makes i = 6 join
            // the bottom-left corner back to the top-left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        // The midpoint of one diagonal is the centre under any mix of move, scale and rotation.
        float centerX = (c[0] + c[4]) / 2, centerY = (c[1] + c[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so if the two handles overlap on a tiny
                // sticker, delete wins.
                if (onHandle(x, y, c[0], c[1])) {
                    mode = MODE_DELETE;
                } else if (onHandle(x, y, c[4], c[5])) {
                    mode = MODE_RESIZE;
                    lastDistance = (float) Math.hypot(x - centerX, y - centerY);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (onBitmap(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Refusing ACTION_DOWN leaves the whole gesture to the next view underneath,
                    // such as a lower sticker.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // postTranslate applies after the existing transform, so the sticker follows
                    // the finger in view pixels whatever its scale or angle.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_RESIZE) {
                    float distance = (float) Math.hypot(x - centerX, y - centerY);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    // Skips scaling when the press began exactly at the centre, which would divide
                    // by zero. Going from 60 px to 80 px from the centre scales by 4/3.
                    if (lastDistance > 0) {
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, centerX, centerY);
                    }
                    // Scaling and rotating about the centre leave it fixed, so the next event
                    // finds the same centre. An angle that jumps from 179 to -179 degrees gives a
                    // turn of -358, which is the same as +2.
                    matrix.postRotate(angle - lastAngle, centerX, centerY);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Deleting needs both the press and the release on the delete handle, so sliding
                // off the handle cancels it. The view never removes itself.
                if (mode == MODE_DELETE && onHandle(x, y, c[0], c[1]) && operationListener != null) {
                    operationListener.onDeleteClick();
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        // Any other action, such as a second pointer, is still claimed.
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
