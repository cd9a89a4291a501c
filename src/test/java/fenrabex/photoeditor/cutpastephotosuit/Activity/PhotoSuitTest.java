/*
 * Covers the first steps of the app. Main_Screen's photo pick fills BitmapHolder.photoBitmap and
 * opens ImageActivity, where frame2 shows the suit and frame3 the photo. The tests then check the
 * suit strip, the flips, the lock switch that chooses which of the two layers a drag moves, and
 * the done button. Done captures the frame into BitmapHolder.resultBitmap and opens EraseActivity,
 * after the interstitial ad when one is filled. tearDown clears the static ad test fill so one
 * test's ad does not reach the next.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import static fenrabex.photoeditor.cutpastephotosuit.Activity.Screens.idleUntil;
import static fenrabex.photoeditor.cutpastephotosuit.Activity.Screens.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import fenrabex.photoeditor.cutpastephotosuit.OtherFile.BitmapHolder;
import fenrabex.photoeditor.cutpastephotosuit.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoSuitTest {
    private Bitmap photo;

    @Before
    public void setUp() {
        photo = Screens.photo();
        // Set before start() builds ImageActivity, which shows this bitmap in frame3.
        BitmapHolder.photoBitmap = photo;
    }

    @After
    public void tearDown() {
        // The fill flag is static and would otherwise carry into later tests.
        InterstitialAd.setTestFill(false);
    }

    private static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private static ImageActivity start() {
        ImageActivity a = Robolectric.buildActivity(ImageActivity.class).setup().get();
        // A condition that is always true runs one idle pass of the main looper, so work posted
        // during setup completes.
        idleUntil(() -> true);
        return a;
    }

    // The pick opens ImageActivity with the picked photo; a cancelled pick starts nothing.
    @Test
    public void choosePhoto() throws Exception {
        // Cleared so the check on photoBitmap later proves the pick set it.
        BitmapHolder.photoBitmap = null;
        Main_Screen m = Robolectric.buildActivity(Main_Screen.class).setup().get();
        View choose = m.findViewById(R.id.choose_photo);
        choose.performClick();
        Intent pick = shadowOf(m).getNextStartedActivity();
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()) || Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
        assertEquals("image/*", pick.getType());
        shadowOf(m).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idleUntil(() -> true);
        // A cancelled pick starts no activity.
        assertNull(shadowOf(m).getNextStartedActivity());

        choose.performClick();
        // The picture is written to a file and returned as a file Uri, so the activity has to
        // decode it from the Uri.
        File f = new File(m.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(f)));
        ImageActivity a = next(m, ImageActivity.class);
        assertTrue(photo.sameAs(BitmapHolder.photoBitmap));
        assertTrue(photo.sameAs(shown(a, R.id.frame3)));
    }

    // Suit strip toggles, a chosen suit shows, and a flip after a new suit mirrors it; flip photo.
    @Test
    public void suitsAndFlips() {
        ImageActivity a = start();
        View list = a.findViewById(R.id.select_list);
        a.findViewById(R.id.suitlist).performClick();
        // The strip starts visible; the first click hides it and the second shows it again.
        assertEquals(View.GONE, list.getVisibility());
        a.findViewById(R.id.suitlist).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());

        Bitmap suit = ImageActivity.loadAssetBitmap(a, "suit/manformal_2.png");
        // This flip comes before any suit is picked and must not carry over to the suit picked
        // next.
        a.findViewById(R.id.flipsuit).performClick();
        ((AdapterView<?>) list).performItemClick(null, 2, 0);
        assertTrue(suit.sameAs(shown(a, R.id.frame2)));
        a.findViewById(R.id.flipsuit).performClick();
        assertTrue(ImageActivity.flipBitmap(suit, 2).sameAs(shown(a, R.id.frame2)));

        a.findViewById(R.id.flipphoto).performClick();
        assertTrue(ImageActivity.flipBitmap(photo, 2).sameAs(shown(a, R.id.frame3)));
        assertFalse(photo.sameAs(shown(a, R.id.frame3)));
        a.findViewById(R.id.flipphoto).performClick();
        assertTrue(photo.sameAs(shown(a, R.id.frame3)));
    }

    /**
     * Drags from the frame's centre in two equal moves; the layer should end up moved by the full
     * dx, dy.
     */
    private static void drag(View frame, float dx, float dy) {
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    // The lock switch picks the layer that follows a drag.
    @Test
    public void lockSwitch() {
        ImageActivity a = start();
        View frame = a.findViewById(R.id.main_frame), p = a.findViewById(R.id.frame3), s = a.findViewById(R.id.frame2);
        drag(frame, 30, 40);
        // By default the photo layer follows the drag and the suit stays still.
        assertEquals(30f, p.getTranslationX(), 0.01f);
        assertEquals(40f, p.getTranslationY(), 0.01f);
        assertEquals(0f, s.getTranslationX(), 0.01f);
        assertEquals(0f, s.getTranslationY(), 0.01f);

        a.findViewById(R.id.switchButton).performClick();
        assertEquals("Unlock Suit", ((TextView) a.findViewById(R.id.textlocksuit)).getText().toString());
        drag(frame, -20, 10);
        assertEquals(-20f, s.getTranslationX(), 0.01f);
        assertEquals(10f, s.getTranslationY(), 0.01f);
        // After the switch only the suit moves, and the photo keeps its earlier 30, 40 offset.
        assertEquals(30f, p.getTranslationX(), 0.01f);
        assertEquals(40f, p.getTranslationY(), 0.01f);
    }

    // Done captures the trimmed frame on the main thread and opens EraseActivity, after the interstitial when loaded; back closes.
    @Test
    public void doneAndBack() {
        ImageActivity a = start();
        // The probe view goes in before done, so the capture draws it; offMain records whether
        // that happened off the main thread.
        boolean[] offMain = Screens.drawnOffMain(a.findViewById(R.id.main_frame));
        idleUntil(() -> true);
        a.findViewById(R.id.suit_done).performClick();
        next(a, EraseActivity.class);
        assertFalse(offMain[0]);
        Bitmap r = BitmapHolder.resultBitmap;
        int w = r.getWidth(), h = r.getHeight();
        boolean[] e = new boolean[4];
        for (int x = 0; x < w; x++) {
            // Shifting the pixel right by 24 bits leaves its alpha; each edge row and column must
            // have at least one pixel that is not fully transparent, so the capture is trimmed to
            // its content.
            e[0] |= (r.getPixel(x, 0) >>> 24) > 0;
            e[1] |= (r.getPixel(x, h - 1) >>> 24) > 0;
        }
        for (int y = 0; y < h; y++) {
            e[2] |= (r.getPixel(0, y) >>> 24) > 0;
            e[3] |= (r.getPixel(w - 1, y) >>> 24) > 0;
        }
        assertArrayEquals(new boolean[]{true, true, true, true}, e);
        // Without a filled ad, nothing is logged under this tag.
        assertTrue(ShadowLog.getLogsForTag("ImageViewTouchBase").isEmpty());

        InterstitialAd.setTestFill(true);
        ImageActivity b = start();
        b.findViewById(R.id.suit_done).performClick();
        next(b, EraseActivity.class);
        // With the test fill on, the ad logs a message ending in "displayed." and EraseActivity
        // still opens after it.
        assertTrue(ShadowLog.getLogsForTag("ImageViewTouchBase").stream().anyMatch(l -> l.msg.endsWith("displayed.")));
        // Only one screen was started after the ad.
        assertNull(shadowOf(b).getNextStartedActivity());

        b.findViewById(R.id.back).performClick();
        assertTrue(b.isFinishing());
    }
}
