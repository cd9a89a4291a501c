/*
 * Drives SuitEditActivity under Robolectric to check its adjustment controls: background picking
 * with blur, colour filter and photo opacity, overlay picking with opacity and tint, flip, the
 * brightness_value slider, the lock switch and the vignette panel. start() sets the shared
 * BitmapHolder.photo before building a fresh activity, so every test sees the same known picture.
 * Most bitmap checks use sameAs against the activity's own static loaders and transforms, so they
 * test how sliders and lists are wired rather than exact pixel values.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenrabex.photoeditor.cutpastephotosuit.OtherFile.BitmapHolder;
import fenrabex.photoeditor.cutpastephotosuit.R;

@RunWith(RobolectricTestRunner.class)
public class EditorAdjustTest {
    /**
     * The activity under test, rebuilt by start() before each test.
     */
    private SuitEditActivity e;

    @Before
    public void start() {
        Bitmap p = Screens.photo();
        // The red corner pixel gives the photo a mark that a flip moves, so photoTools can tell a
        // flipped picture from the original.
        p.setPixel(0, 0, Color.RED);
        // Set before the activity is built because photoTools compares the shown photo with this
        // same bitmap.
        BitmapHolder.photo = p;
        e = Robolectric.buildActivity(SuitEditActivity.class).setup().get();
    }

    private static Bitmap bmp(ImageView v) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private SeekBar seek(int id) {
        return e.findViewById(id);
    }

    private void click(int id) {
        e.findViewById(id).performClick();
    }

    private int vis(int id) {
        return e.findViewById(id).getVisibility();
    }

    // Background strip, blur, filter, photo opacity; overlays, their opacity and tint.
    @Test
    public void backgroundAndOverlay() {
        click(R.id.bg);
        assertEquals(View.VISIBLE, vis(R.id.listframe));
        AdapterView<?> l = e.findViewById(R.id.framelist);
        // Item position 10 is expected to load bg/bg_10.jpg, so the list position and the asset
        // number are the same.
        l.performItemClick(null, 10, 0);
        ImageView bg = e.findViewById(R.id.iv_background);
        Bitmap o = bmp(bg);
        assertTrue(o.sameAs(SuitEditActivity.loadAssetBitmap(e, "bg/bg_10.jpg")));
        SeekBar b = seek(R.id.blurseek);
        b.setProgress(5);
        Bitmap bl = bmp(bg);
        // Blurring replaces the drawable with a new bitmap and does not change the original.
        assertNotSame(o, bl);
        assertTrue(bl.sameAs(e.blurBitmap(o, 1f, 5)));
        Bitmap p = Screens.photo();
        // Proves that blurBitmap really changes pixels; otherwise the sameAs check above would
        // pass even without a blur.
        assertFalse(e.blurBitmap(p, 1f, 5).sameAs(p));
        b.setProgress(0);
        // Progress 0 brings back the very same unblurred bitmap object, not a copy.
        assertSame(o, bmp(bg));
        b.setProgress(5);
        l.performItemClick(null, 10, 0);
        // Picking a background again resets the blur slider to 0.
        assertEquals(0, b.getProgress());

        SeekBar f = seek(R.id.filterseek);
        f.setProgress(10);
        assertNotNull(bg.getColorFilter());
        f.setProgress(0);
        // A filter progress of 0 removes the colour filter entirely instead of setting a neutral
        // one.
        assertNull(bg.getColorFilter());
        SeekBar op = seek(R.id.opacityseek);
        assertEquals(255, op.getMax());
        op.setProgress(100);
        // Opacity progress maps straight to image alpha: progress 100 gives alpha 100 out of 255.
        assertEquals(100, e.photoImage.getImageAlpha());

        click(R.id.overlay);
        assertEquals(View.VISIBLE, vis(R.id.overlay_list));
        ((AdapterView<?>) e.findViewById(R.id.fmoverlay)).performItemClick(null, 3, 0);
        ImageView ov = e.findViewById(R.id.overlayimage);
        // Position 3 of the overlay list is expected to load overlay/glare_3.png.
        assertTrue(bmp(ov).sameAs(SuitEditActivity.loadAssetBitmap(e, "overlay/glare_3.png")));
        SeekBar a = seek(R.id.overlay_seekbar);
        assertEquals(255, a.getMax());
        // A newly picked overlay starts fully opaque, at 255.
        assertEquals(255, a.getProgress());
        a.setProgress(80);
        assertEquals(80, ov.getImageAlpha());
        SeekBar t = seek(R.id.overlayfilter_seekbar);
        t.setProgress(10);
        assertNotNull(ov.getColorFilter());
        t.setProgress(0);
        assertNull(ov.getColorFilter());
    }

    // Flip, saturation and the lock switch.
    @Test
    public void photoTools() {
        ImageView p = e.photoImage;
        click(R.id.flipimg);
        assertTrue(bmp(p).sameAs(SuitEditActivity.flipBitmap(BitmapHolder.photo, 2)));
        assertFalse(bmp(p).sameAs(BitmapHolder.photo));
        click(R.id.flipimg);
        // A second flip restores the original, so the flip toggles.
        assertTrue(bmp(p).sameAs(BitmapHolder.photo));

        SeekBar s = seek(R.id.brightness_value);
        s.setProgress(0);
        // Samples the centre of the rendered view, where the skin-coloured face is expected to
        // lie.
        int c = Screens.draw(p).getPixel(p.getWidth() / 2, p.getHeight() / 2);
        assertEquals(255, Color.alpha(c));
        // At progress 0 the pixel is opaque and grey, because red, green and blue are all equal.
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.green(c), Color.blue(c));
        s.setProgress(100);
        c = Screens.draw(p).getPixel(p.getWidth() / 2, p.getHeight() / 2);
        // At 100 the face colour (240, 190, 150) keeps its channel order, red > green > blue.
        assertTrue(Color.red(c) > Color.green(c) && Color.green(c) > Color.blue(c));

        e.lockSwitch.setChecked(false);
        assertEquals("Lock Suit", ((TextView) e.findViewById(R.id.textlocksuit)).getText().toString());
        // With the switch off, a 40-by-40 drag leaves the photo where it is.
        Screens.drag(p, 50, 50, 90, 90);
        assertEquals(0f, p.getTranslationX(), 0f);
        e.lockSwitch.setChecked(true);
        Screens.drag(p, 50, 50, 90, 90);
        // With the switch on, the photo follows the 40-pixel drag, within 1 pixel.
        assertEquals(40f, p.getTranslationX(), 1f);
    }

    // The vignette: panel, sliders from the view, shading by intensity.
    @Test
    public void vignette() {
        click(R.id.vignettebtn);
        ImageViewVignette v = e.findViewById(R.id.imagevignetter);
        assertEquals(View.VISIBLE, vis(R.id.seekvignette));
        assertEquals(View.VISIBLE, v.getVisibility());
        // The vignette drawable arrives after setup, so the test waits for it before reading the
        // sliders.
        Screens.idleUntil(() -> v.getDrawable() != null);
        SeekBar i = seek(R.id.intensityseek);
        // Intensity slider progress is (intensity + 100) / 2, so intensity -100, 0 and 100 give
        // progress 0, 50 and 100.
        assertEquals((v.getVignetteIntensity() + 100) / 2, i.getProgress());
        assertEquals((int) (v.getVignetteFeather() * 100), seek(R.id.featherseek).getProgress());
        int[] c = shade(v);
        // At the view's default intensity the corner is darker than the centre.
        assertTrue(c[0] < c[1]);
        i.setProgress(50);
        c = shade(v);
        // Progress 50 (intensity 0) leaves the corner and the centre the same.
        assertEquals(c[1], c[0]);
        i.setProgress(100);
        c = shade(v);
        // Progress 100 makes the corner lighter than the centre.
        assertTrue(c[0] > c[1]);
    }

    // Red of the corner and the centre, the view drawn over grey.
    private static int[] shade(View v) {
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // A mid-grey ground lets the red channel show both darkening and lightening.
        c.drawColor(Color.GRAY);
        v.draw(c);
        return new int[]{Color.red(b.getPixel(0, 0)), Color.red(b.getPixel(b.getWidth() / 2, b.getHeight() / 2))};
    }
}
