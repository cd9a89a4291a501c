/*
 * Draws one bitmap through a matrix that maps bitmap pixels onto the view, placed at the centre
 * once the bitmap and view size are both known. Touches are tested against the mapped corners and
 * centre, recomputed from the matrix on every event. A press on the bitmap drags it; a press on
 * the bottom-right handle scales and rotates it about its centre; a press on the top-left handle
 * calls the listener's delete. The previous event's position, centre distance and angle are kept
 * so each move applies only the change since the last one.
 */
package fenrabex.photoeditor.cutpastephotosuit.OtherFile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Covers the canvas and draws one bitmap that is dragged, scaled and rotated by touch. In edit it
 * shows a frame with a delete handle (red, top-left) and a scale/rotate handle (blue, bottom-right).
 * A touch outside the bitmap and its handles is left to the views below.
 */
public class StickerView extends View {

    /**
     * delete is called for a press on the delete handle; select then bringToFront for a press on
     * the bitmap while not in edit.
     */
    public interface OperationListener {
        void bringToFront(StickerView sticker);

        void delete();

        void select(StickerView sticker);
    }

    /**
     * Used both to draw the handles and as their hit radius in view pixels.
     */
    private static final float HANDLE_RADIUS = 22f;
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    /**
     * Accumulates every drag, scale and rotation; bitmap pixels to view pixels.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /**
     * centred stops the matrix being reset again after the first centring.
     */
    private boolean inEdit, centred;
    private OperationListener listener;
    private int mode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        // A later bitmap keeps the current matrix once centring has happened.
        this.bitmap = bitmap;
        centre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    // Centres the bitmap once, as soon as both the bitmap and the view's size are known.
    private void centre() {
        // Called from setBitmap and onSizeChanged, whichever comes last does the work.
        if (centred || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // View 1000x800 with a 200x100 bitmap translates by (400, 350).
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        centred = true;
    }

    // The bitmap's four corners (top-left, top-right, bottom-right, bottom-left) then its centre, on the view.
    private float[] points() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Indices 0-7 hold the corners, 8-9 the centre, in bitmap pixels before mapping.
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2f, h / 2f};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] p = points();
            // Four edges; the modulo wraps the last one, i 6, back to corner p[0], p[1].
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
            }
            // Delete handle on the mapped top-left corner, scale handle on the bottom-right, so
            // both follow rotation.
            canvas.drawCircle(p[0], p[1], HANDLE_RADIUS, deletePaint);
            canvas.drawCircle(p[4], p[5], HANDLE_RADIUS, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // With no bitmap every gesture falls through to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = points();
        // Distance and angle of the finger from the bitmap's current centre, in view pixels and
        // degrees.
        float distance = (float) Math.hypot(x - p[8], y - p[9]);
        float angle = (float) Math.toDegrees(Math.atan2(y - p[9], x - p[8]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before the scale handle and the bitmap, so a press there only deletes.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= HANDLE_RADIUS) {
                    mode = NONE;
                    if (listener != null) {
                        listener.delete();
                    }
                    // Returns before the last values are stored; mode NONE ignores any moves that
                    // follow.
                    return true;
                }
                if (inEdit && Math.hypot(x - p[4], y - p[5]) <= HANDLE_RADIUS) {
                    mode = SCALE_ROTATE;
                } else if (containsPoint(x, y)) {
                    // Only a press on a sticker not in edit asks the listener to select it and
                    // raise it.
                    if (!inEdit && listener != null) {
                        listener.select(this);
                        listener.bringToFront(this);
                    }
                    mode = DRAG;
                } else {
                    // Refusing the press means this view gets no more events of the gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the change since the previous event.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE && distance > HANDLE_RADIUS) {
                    // Relative to the previous move, about the bitmap's centre.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, p[8], p[9]);
                    matrix.postRotate(angle - lastAngle, p[8], p[9]);
                } else {
                    // Skips storing the last values, so a finger that came within the handle
                    // radius of the centre resumes from the last distance and angle outside it.
                    return true;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returns before storing, leaving the last values from the final move.
                mode = NONE;
                return true;
        }
        // Every handled press or move becomes the baseline for the next move.
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        return true;
    }

    // Whether the point falls on the bitmap, tested in the bitmap's own coordinates.
    private boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        // A singular matrix, such as one scaled to zero, cannot be inverted and counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Half-open ranges: x from 0 up to but excluding the bitmap's width, likewise y.
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }
}
