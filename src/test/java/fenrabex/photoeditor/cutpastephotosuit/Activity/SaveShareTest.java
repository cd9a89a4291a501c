/*
 * Covers saving from SuitEditActivity and the Share_Activity screen. saveOpensShare runs the save
 * flow three times: with no ad, with the Facebook ad test fill, and with the AdMob test fill. Each
 * save passes its file path on through BitmapHolder.imagePath. shareSavedPicture writes its own
 * JPEG to external storage and checks the share chooser and the preview dialog's com.whatsapp
 * button. shareServices starts a local HTTP server from AppServicesServer and checks the services
 * grid built from its reply. tearDown clears both static ad flags.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import static fenrabex.photoeditor.cutpastephotosuit.Activity.Screens.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import appservices.AppServicesServer;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.BitmapHolder;
import fenrabex.photoeditor.cutpastephotosuit.R;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Before
    public void setUp() {
        BitmapHolder.photo = Screens.photo();
        // Empty before any save, so a path found later must come from the save.
        BitmapHolder.imagePath = "";
    }

    @After
    public void tearDown() {
        com.facebook.ads.InterstitialAd.setTestFill(false);
        com.google.android.gms.ads.InterstitialAd.setTestFill(false);
    }

    // Save captures on the main thread, writes a JPEG (a failed write shows no success), the dialog's button opens Share_Activity directly, via the FB ad, or via the AdMob ad.
    @Test
    public void saveOpensShare() throws Exception {
        // Mode 0 has no ad, mode 1 fills the Facebook ad and mode 2 fills the AdMob ad.
        for (int mode = 0; mode < 3; mode++) {
            com.facebook.ads.InterstitialAd.setTestFill(mode == 1);
            com.google.android.gms.ads.InterstitialAd.setTestFill(mode == 2);
            SuitEditActivity ed = Robolectric.buildActivity(SuitEditActivity.class).setup().get();
            idleUntil(() -> true);
            // The dialog is taken before saving so its panels can be watched while the save runs.
            Dialog d = ed.saveDialog;
            // The probe is added and drawn once before the click, so the capture draws it too.
            boolean[] offMain = Screens.drawnOffMain(ed.findViewById(R.id.main_frame));
            idleUntil(() -> true);
            ed.findViewById(R.id.savepic).performClick();
            // The save is finished when the dialog shows panel lin2.
            idleUntil(() -> d.findViewById(R.id.lin2).getVisibility() == View.VISIBLE);
            assertFalse(offMain[0]);
            assertEquals(View.GONE, d.findViewById(R.id.lin1).getVisibility());
            File f = new File(BitmapHolder.imagePath);
            // The file goes into a folder named after app_name at the root of external storage.
            assertEquals(new File(Environment.getExternalStorageDirectory(), ed.getString(R.string.app_name)), f.getParentFile());
            assertNotNull(BitmapFactory.decodeStream(new FileInputStream(f)));
            d.findViewById(R.id.btnSave).performClick();
            // Only without an ad does the click start Share_Activity right away; with an ad, the
            // screen opens once the ad is done, which Screens.next waits for.
            assertEquals(mode == 0, shadowOf(ed).peekNextStartedActivity() != null);
            Share_Activity sh = Screens.next(ed, Share_Activity.class);
            assertNotNull(((ImageView) sh.findViewById(R.id.finalimg)).getDrawable());
            // The remaining checks run only in mode 0.
            if (mode > 0) continue;
            assertTrue(f.delete());
            ed.findViewById(R.id.vintagesaveimge).performClick();
            idleUntil(() -> d.findViewById(R.id.lin2).getVisibility() == View.VISIBLE);
            // The vintagesaveimge button also saves a new file, because the old one was deleted
            // first.
            assertTrue(new File(BitmapHolder.imagePath).exists());
            // A write that fails (a file stands where the folder should be) is not shown as saved.
            for (File x : f.getParentFile().listFiles()) x.delete();
            // A plain file with the folder's name now blocks the folder from being created, so the
            // next write fails.
            assertTrue(f.getParentFile().delete() && f.getParentFile().createNewFile());
            ed.findViewById(R.id.savepic).performClick();
            // Waits for either outcome, so a wrong success does not hang the test.
            idleUntil(() -> !d.isShowing() || d.findViewById(R.id.lin2).getVisibility() == View.VISIBLE);
            assertFalse(d.isShowing());
            // A failed save clears the path instead of leaving the old one.
            assertNull(BitmapHolder.imagePath);
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            // Removes the blocking file so later runs start clean.
            assertTrue(f.getParentFile().delete());
            ed.onBackPressed();
            Intent i = shadowOf(ed).getNextStartedActivity();
            assertEquals(Main_Screen.class.getName(), i.getComponent().getClassName());
            // Back returns to Main_Screen with FLAG_ACTIVITY_CLEAR_TOP set.
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    // Shows the picture, shares it through the FileProvider, and the preview's WhatsApp button and its errors.
    @Test
    public void shareSavedPicture() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo Suit");
        dir.mkdirs();
        File f = new File(dir, "s.jpeg");
        write(f);
        BitmapHolder.imagePath = f.getPath();
        Share_Activity sh = Robolectric.buildActivity(Share_Activity.class).setup().get();
        Drawable dr = ((ImageView) sh.findViewById(R.id.finalimg)).getDrawable();
        assertEquals(200, dr.getIntrinsicWidth());
        // The 200x200 JPEG is shown at its full size.
        assertEquals(200, dr.getIntrinsicHeight());

        sh.findViewById(R.id.mypicshareimg).performClick();
        Intent send = chooser(sh);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri u = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        // The share sends a content Uri from the app's FileProvider authority, not a file Uri.
        assertEquals("fenrabex.photoeditor.cutpastephotosuit.provider", u.getAuthority());

        // Deleted now so that, once the package is installed, the missing-file branch can be
        // reached.
        assertTrue(f.delete());
        sh.findViewById(R.id.finalimg).performClick();
        View wa = ShadowDialog.getLatestDialog().findViewById(R.id.sh_whatsapp);
        wa.performClick();
        // Before com.whatsapp is installed, the button only shows a toast.
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.whatsapp";
        shadowOf(sh.getPackageManager()).installPackage(pi);
        wa.performClick();
        // Once the package is installed, the missing file is reported next.
        assertEquals("File Not Available", ShadowToast.getTextOfLatestToast());
        write(f);
        wa.performClick();
        // With both the package and the file present, the chooser's inner intent targets
        // com.whatsapp.
        assertEquals("com.whatsapp", chooser(sh).getPackage());
    }

    // The services grid shows the server's items and a cell opens its url.
    @Test
    public void shareServices() throws Exception {
        // The server is stopped in finally, so a failing assertion does not leave it running.
        HttpServer server = AppServicesServer.start();
        try {
            Share_Activity sh = Robolectric.buildActivity(Share_Activity.class).setup().get();
            idleUntil(() -> sh.findViewById(R.id.linearService).getVisibility() == View.VISIBLE);
            GridView g = sh.findViewById(R.id.listService);
            // The grid fills after an asynchronous load, so the test waits for its three cells.
            idleUntil(() -> g.getChildCount() == 3);
            String[] names = {"Share One", "Share Two", "Share Three"};
            for (int i = 0; i < 3; i++) {
                assertEquals(names[i], ((TextView) g.getChildAt(i).findViewById(R.id.service_name)).getText().toString());
            }
            g.getChildAt(1).performClick();
            Intent v = shadowOf(sh).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, v.getAction());
            // Tapping the second cell opens that item's URL with ACTION_VIEW.
            assertEquals("http://www.appservices.example/apps/share-two.html", v.getDataString());
        } finally {
            server.stop(0);
        }
    }

    private static void write(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A JPEG at quality 90 of the 200x200 test photo.
            Screens.photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static Intent chooser(Share_Activity sh) {
        Intent c = shadowOf(sh).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        // Fails unless the next started intent is a chooser, then returns the intent wrapped
        // inside it.
        return c.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
