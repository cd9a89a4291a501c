/*
 * Tests the erase screen, the sticker strips and text stickers on SuitEditActivity. Screens hand
 * pictures to each other through static BitmapHolder fields; setUp points photo and resultBitmap
 * at the same 200x200 bitmap p. rub drags across the middle of the erase view. assertErased then
 * expects the bitmap's middle row to be transparent and rows near the top and bottom to still
 * match p. Sticker tests count the children of canvasFrame and read a sticker's edit state from
 * its drawn pixels.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import fenrabex.photoeditor.cutpastephotosuit.OtherFile.BitmapHolder;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.StickerView;
import fenrabex.photoeditor.cutpastephotosuit.R;

@RunWith(RobolectricTestRunner.class)
public class EraseStickerTextTest {
    /**
     * Reference picture; tests check that it stays unchanged, so erasing must work on another
     * bitmap.
     */
    Bitmap p;

    @Before
    public void setUp() {
        p = Screens.photo();
        BitmapHolder.photo = p;
        // EraseActivity's input; eraseThenEdit clears it to show that the screen then finishes.
        BitmapHolder.resultBitmap = p;
    }

    static SuitEditActivity editor() {
        return Robolectric.buildActivity(SuitEditActivity.class).setup().get();
    }

    static void rub(Activity a) {
        View v = a.findViewById(R.id.erase_image);
        // A full-width horizontal stroke through the middle of the view, in view coordinates.
        Screens.drag(v, 0, v.getHeight() / 2f, v.getWidth(), v.getHeight() / 2f);
    }

    static Bitmap shown(SuitEditActivity e) {
        return ((BitmapDrawable) e.photoImage.getDrawable()).getBitmap();
    }

    void assertErased(Bitmap b) {
        // Row 100 is the bitmap's middle row; the samples at x 5, 100 and 195 cover its width.
        for (int x : new int[]{5, 100, 195}) assertEquals(0, Color.alpha(b.getPixel(x, 100)));
        // Rows 10 and 190 must keep p's colours, so the erase stays a band and does not clear the
        // whole picture.
        assertEquals(p.getPixel(100, 10), b.getPixel(100, 10));
        assertEquals(p.getPixel(100, 190), b.getPixel(100, 190));
    }

    // Rub, done hands the erased picture on and opens the editor; no capture finishes at once
    @Test
    public void eraseThenEdit() {
        // The empty intent carries nothing, so the picture comes only from
        // BitmapHolder.resultBitmap.
        EraseActivity a = Robolectric.buildActivity(EraseActivity.class, new Intent()).setup().get();
        rub(a);
        a.findViewById(R.id.erase_done).performClick();
        SuitEditActivity e = Screens.next(a, SuitEditActivity.class);
        assertErased(BitmapHolder.photo);
        assertErased(shown(e));
        // p itself is still opaque at the centre, so the erase was applied to a copy.
        assertEquals(255, Color.alpha(p.getPixel(100, 100)));

        BitmapHolder.resultBitmap = null;
        EraseActivity n = Robolectric.buildActivity(EraseActivity.class, new Intent()).setup().get();
        assertTrue(n.isFinishing());
        // With no picture to erase, the screen finishes during setup and starts nothing.
        assertNull(shadowOf(n).getNextStartedActivity());
    }

    // Eraser round trip erases the editor's photo and the editor shows it
    @Test
    public void eraserRoundTrip() {
        SuitEditActivity e = editor();
        // Cleared so the erase screen can only work on what the eraser button hands over; with
        // nothing handed over it would finish at once.
        BitmapHolder.resultBitmap = null;
        e.findViewById(R.id.eraser).performClick();
        ShadowActivity.IntentForResult r = shadowOf(e).getNextStartedActivityForResult();
        // Request code 1 is the code the result is later sent back with in receiveResult.
        assertEquals(1, r.requestCode);
        ActivityController<EraseActivity> c = Robolectric.buildActivity(EraseActivity.class, r.intent);
        // Marks the erase screen as started for a result before onCreate runs; without this, as in
        // eraseThenEdit, done opens the editor instead of returning.
        shadowOf(c.get()).setCallingActivity(e.getComponentName());
        EraseActivity a = c.setup().get();
        rub(a);
        a.findViewById(R.id.erase_done).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Until the result is delivered, the editor still shows the opaque, unerased photo.
        assertEquals(255, Color.alpha(shown(e).getPixel(100, 100)));
        // The result carries no data, so the editor must pick up the erased picture from shared
        // state.
        shadowOf(e).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertErased(shown(e));
    }

    static boolean inEdit(StickerView s, float dx, float dy) {
        // Finds the top-left corner of a 96-pixel box centred in the sticker view, shifted by dx,
        // dy; a red pixel 8 pixels up and to the left of it marks edit mode.
        int x = (int) ((s.getWidth() - 96) / 2f + dx), y = (int) ((s.getHeight() - 96) / 2f + dy);
        return Screens.draw(s).getPixel(x - 8, y - 8) == Color.RED;
    }

    // Each strip adds a sticker; one in edit; tap selects; delete handle removes
    @Test
    public void stickers() {
        SuitEditActivity e = editor();
        FrameLayout f = e.canvasFrame;
        int n = f.getChildCount();
        // Each row holds a strip button, the panel it shows, and the list inside that panel.
        int[][] ids = {{R.id.sticker, R.id.liststicker, R.id.fmsticker}, {R.id.cap, R.id.listcap, R.id.fmcap},
                {R.id.mutch, R.id.listmutch, R.id.fmmutch}, {R.id.emoji, R.id.listemoji, R.id.fmemoji},
                {R.id.brath, R.id.listbrath, R.id.fmbrath}};
        View last = null;
        for (int[] b : ids) {
            e.findViewById(b[0]).performClick();
            assertEquals(View.VISIBLE, e.findViewById(b[1]).getVisibility());
            // Opening one strip hides the panel opened before it.
            if (last != null) assertEquals(View.GONE, last.getVisibility());
            last = e.findViewById(b[1]);
            ((AdapterView<?>) e.findViewById(b[2])).performItemClick(null, 0, 0);
            assertEquals(++n, f.getChildCount());
            // Each pick adds exactly one child, and that child is a StickerView placed last.
            assertTrue(f.getChildAt(n - 1) instanceof StickerView);
        }
        ((AdapterView<?>) e.findViewById(R.id.fmbrath)).performItemClick(null, 0, 0);
        // Five strips plus one more brath pick make six stickers.
        assertEquals(6, e.stickerViews.size());
        StickerView a = (StickerView) e.stickerViews.get(4), b = (StickerView) e.stickerViews.get(5);
        // inEdit needs a laid-out view, so the test waits for the newest sticker's width.
        Screens.idleUntil(() -> b.getWidth() > 0);
        assertFalse(inEdit(a, 0, 0));
        // Only the newest sticker is in edit mode.
        assertTrue(inEdit(b, 0, 0));

        float cx = f.getWidth() / 2f, cy = f.getHeight() / 2f, d = 110;
        Screens.drag(f, cx, cy, cx + d, cy);
        // A drag from the centre moves the sticker being edited by the full 110 pixels.
        assertTrue(inEdit(b, d, 0));
        Screens.drag(f, cx, cy, cx, cy);
        assertTrue(inEdit(a, 0, 0));
        assertFalse(inEdit(b, d, 0));
        // A tap at the centre, where only a is now, selects a and takes b out of edit mode.
        assertSame(a, e.activeSticker);

        // A tap at the top-left corner of a's 96-pixel box hits its delete handle.
        Screens.drag(f, cx - 48, cy - 48, cx - 48, cy - 48);
        // The count drops back by one: n had counted five stickers, and the sixth is now gone.
        assertEquals(n, f.getChildCount());
        assertNull(a.getParent());
        assertFalse(e.stickerViews.contains(a));
        assertSame(f, b.getParent());
    }

    // Typed text comes back as a PNG path and becomes a sticker; empty text adds nothing
    @Test
    public void textSticker() throws Exception {
        SuitEditActivity e = editor();
        int n = e.canvasFrame.getChildCount();
        // The first pass adds a sticker; the second, with empty text, must add none.
        for (String s : new String[]{"Hi", ""}) {
            e.findViewById(R.id.text).performClick();
            ShadowActivity.IntentForResult r = shadowOf(e).getNextStartedActivityForResult();
            // The text screen is started with request code 444.
            assertEquals(444, r.requestCode);
            assertEquals(TextActivity.class.getName(), r.intent.getComponent().getClassName());
            TextActivity t = Robolectric.buildActivity(TextActivity.class, r.intent).setup().get();
            ((EditText) t.findViewById(R.id.text_input)).setText(s);
            t.findViewById(R.id.text_done).performClick();
            assertTrue(t.isFinishing());
            Intent d = shadowOf(t).getResultIntent();
            shadowOf(e).receiveResult(r.intent, shadowOf(t).getResultCode(), d);
            if (s.isEmpty()) {
                assertTrue(d == null || d.getStringExtra("text_path") == null);
            } else {
                assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
                byte[] png = Files.readAllBytes(Paths.get(d.getStringExtra("text_path")));
                // Bytes 1 to 3 of any PNG file spell "PNG".
                assertEquals("PNG", new String(png, 1, 3));
                n++;
                // The new sticker is the last child and becomes the active one.
                assertSame(e.activeSticker, e.canvasFrame.getChildAt(n - 1));
            }
            assertEquals(n, e.canvasFrame.getChildCount());
        }
    }
}
