/*
 * Copies the incoming picture into a mutable bitmap and clears circles and strokes of it to
 * transparency where the finger touches, mapping each touch from view to bitmap coordinates.
 * Whether the activity was started for a result decides both the source picture and where the
 * result goes. Done stores the erased bitmap in BitmapHolder.photo, then either hands it back to
 * the calling editor or opens SuitEditActivity.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import fenrabex.photoeditor.cutpastephotosuit.OtherFile.BitmapHolder;
import fenrabex.photoeditor.cutpastephotosuit.R;

/**
 * Rubs pixels of a picture away with the finger. Started normally, it erases ImageActivity's
 * capture and opens SuitEditActivity; started for a result, it erases the editor's photo.
 */
public class EraseActivity extends Activity {
    ImageView eraseImage;
    Bitmap erasedBitmap;
    Canvas eraseCanvas;
    Paint erasePaint;
    float lastX, lastY;
    boolean forResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCallingActivity is non-null only when the caller used startActivityForResult.
        forResult = getCallingActivity() != null;
        Bitmap source = forResult ? SuitEditActivity.photoBitmap : BitmapHolder.resultBitmap;
        // Nothing visible was captured: back to the suit screen.
        if (source == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_erase);
        // A mutable ARGB_8888 copy leaves the source untouched and has the alpha channel that
        // CLEAR needs.
        erasedBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        eraseCanvas = new Canvas(erasedBitmap);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets every pixel the paint covers to fully transparent, whatever the paint's
        // colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);

        eraseImage = findViewById(R.id.erase_image);
        eraseImage.setImageBitmap(erasedBitmap);
        eraseImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // View coordinates to bitmap coordinates; the brush is 30 view px wide on screen.
                Matrix inverse = new Matrix();
                // The image matrix maps bitmap to view, so its inverse maps the touch back onto
                // the bitmap.
                eraseImage.getImageMatrix().invert(inverse);
                float[] pt = {event.getX(), event.getY()};
                inverse.mapPoints(pt);
                // Brush radius is 30 view pixels in bitmap units: with the bitmap shown at 2x, 30
                // becomes 15.
                float radius = inverse.mapRadius(30f);
                // A press clears a filled dot; each move clears a round-capped line from the
                // previous point with width twice the radius, so strokes match the dot's size.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    erasePaint.setStyle(Paint.Style.FILL);
                    eraseCanvas.drawCircle(pt[0], pt[1], radius, erasePaint);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    erasePaint.setStyle(Paint.Style.STROKE);
                    erasePaint.setStrokeWidth(radius * 2);
                    eraseCanvas.drawLine(lastX, lastY, pt[0], pt[1], erasePaint);
                }
                // Saved on every event so the next move draws from here.
                lastX = pt[0];
                lastY = pt[1];
                // The bitmap changed in place, so the view must be redrawn by hand.
                eraseImage.invalidate();
                return true;
            }
        });

        findViewById(R.id.erase_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set in both cases; SuitEditActivity edits this cut-out.
                BitmapHolder.photo = erasedBitmap;
                if (forResult) {
                    // The editor shows its static photoBitmap when it gets the result.
                    SuitEditActivity.photoBitmap = erasedBitmap;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(EraseActivity.this, SuitEditActivity.class));
                }
            }
        });
    }
}
