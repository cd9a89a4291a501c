package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Draws its image and over it a vignette: the view's edges shaded towards the corners. Intensity
 * -100..100 (0 none, below 0 dark, above 0 light); feather 0..1 (0 a hard edge far out, 1 soft
 * from near the centre). The view's colour filter tints the vignette too.
 */
public class ImageViewVignette extends ImageViewTouchBase {
    private int intensity = -60;
    private float feather = 0.5f;
    private final Paint vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageViewVignette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVignetteIntensity(int value) {
        intensity = value;
        invalidate();
    }

    public int getVignetteIntensity() {
        return intensity;
    }

    public void setVignetteFeather(float value) {
        feather = value;
        invalidate();
    }

    public float getVignetteFeather() {
        return feather;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (intensity == 0 || w == 0 || h == 0) return;
        // Drawn in view coordinates over the whole view, from clear inside to the edge colour at
        // the corners.
        int rgb = intensity < 0 ? 0 : 255;
        int edge = Color.argb(Math.abs(intensity) * 255 / 100, rgb, rgb, rgb);
        float radius = (float) Math.hypot(w / 2f, h / 2f);
        vignettePaint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                new int[]{Color.argb(0, rgb, rgb, rgb), Color.argb(0, rgb, rgb, rgb), edge},
                new float[]{0f, (1f - feather) * 0.8f, 1f}, Shader.TileMode.CLAMP));
        vignettePaint.setColorFilter(getColorFilter());
        canvas.drawRect(0, 0, w, h, vignettePaint);
    }
}
