/*
 * Renders the entered text once, in red at 64 px, onto a transparent bitmap cut to the text's
 * bounds plus a 10 px margin, writes it as PNG to the cache folder and finishes with the file's
 * path as its result. Empty text or a write failure finishes with RESULT_CANCELED instead.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import fenrabex.photoeditor.cutpastephotosuit.R;

/**
 * Draws the typed text into a PNG in the cache folder and returns its path in "text_path".
 * Empty text returns RESULT_CANCELED and no path.
 */
public class TextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText textInput = findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                if (text.length() == 0) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Size in pixels; it fixes the bitmap's size, as bounds are measured with this
                // paint.
                paint.setTextSize(64);
                paint.setColor(Color.RED);
                Rect bounds = new Rect();
                // Bounds are relative to the baseline origin, so top is negative for glyphs above
                // the baseline.
                paint.getTextBounds(text, 0, text.length(), bounds);
                int margin = 10;
                // Ink size plus the margin on each side: bounds 100x60 give an 120x80 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2 * margin, bounds.height() + 2 * margin, Bitmap.Config.ARGB_8888);
                // Shifts the origin so the ink starts at the margin: with left 2 and top -46 the
                // text is drawn at (8, 56), its top landing at y 10 and bottom at 70.
                new Canvas(bitmap).drawText(text, margin - bounds.left, margin - bounds.top, paint);
                // The millisecond timestamp gives each render its own file name.
                File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG keeps the transparent background; quality is ignored for this lossless
                    // format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (IOException e) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("text_path", file.getAbsolutePath()));
                finish();
            }
        });
    }
}
