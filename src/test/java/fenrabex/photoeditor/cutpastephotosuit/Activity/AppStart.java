/*
 * Robolectric test that starts the stub app-services server, launches the activity the manifest
 * names as launcher, and walks the screens in order: services grid, photo pick, suit capture,
 * erasing, editing with background, sticker and vignette, saving and sharing. Each step clicks the
 * same views a user would and waits for asynchronous results before saving a PNG of the window.
 * The server is stopped in a finally block whether the walk passes or fails.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import static fenrabex.photoeditor.cutpastephotosuit.Activity.Screens.idleUntil;
import static fenrabex.photoeditor.cutpastephotosuit.Activity.Screens.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import appservices.AppServicesServer;
import fenrabex.photoeditor.cutpastephotosuit.R;

/**
 * Starts the app: the stub app-services server, then the launcher activity named by the manifest,
 * and walks a user's way through every screen, leaving a PNG of each in target/screens/.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Counter for the file name prefix, so screenshots sort in the order taken.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Started before any activity so the services screen's requests reach it.
        HttpServer server = AppServicesServer.start();
        try {
            // Resolves the launcher from the manifest rather than naming the class.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(launch.getComponent(), 0);
            // setup drives the activity through create, start and resume.
            Activity splash = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
            save(splash);
            // Advances the paused main looper by 3.5 s, running anything posted within that delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            Service_Activity services = next(splash, Service_Activity.class);
            RecyclerView grid = services.findViewById(R.id.moreapidata);
            // Waits until the first cell's icon has a drawable, that is, an icon arrived from the
            // stub server.
            idleUntil(() -> grid.getChildCount() > 0
                    && ((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.service_icon)).getDrawable() != null);
            save(services);

            services.findViewById(R.id.nextact).performClick();
            Main_Screen main = next(services, Main_Screen.class);
            save(main);
            main.findViewById(R.id.choose_photo).performClick();
            // A test-made photo written to the cache stands in for what the user would pick.
            File photo = new File(main.getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Screens.photo().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Answers the pick intent that the click started with RESULT_OK and the file URI,
            // which Main_Screen decodes.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(),
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            ImageActivity suit = next(main, ImageActivity.class);
            save(suit);

            suit.findViewById(R.id.suit_done).performClick();
            EraseActivity erase = next(suit, EraseActivity.class);
            View image = erase.findViewById(R.id.erase_image);
            // Drags along the bottom tenth, from 10% to 90% of the width, erasing a band.
            Screens.drag(image, image.getWidth() * 0.1f, image.getHeight() * 0.9f, image.getWidth() * 0.9f, image.getHeight() * 0.9f);
            save(erase);

            erase.findViewById(R.id.erase_done).performClick();
            SuitEditActivity editor = next(erase, SuitEditActivity.class);
            editor.findViewById(R.id.bg).performClick();
            save(editor);
            editor.findViewById(R.id.sticker).performClick();
            android.widget.AdapterView<?> strip = editor.findViewById(R.id.fmsticker);
            // Taps the first sticker of the strip.
            strip.performItemClick(null, 0, 0);
            editor.findViewById(R.id.vignettebtn).performClick();
            idleUntil(() -> true);
            save(editor);

            editor.findViewById(R.id.savepic).performClick();
            // Waits until the save dialog has shown lin2 before pressing its save button.
            idleUntil(() -> editor.saveDialog.findViewById(R.id.lin2).getVisibility() == View.VISIBLE);
            editor.saveDialog.findViewById(R.id.btnSave).performClick();
            Share_Activity share = next(editor, Share_Activity.class);
            idleUntil(() -> share.findViewById(R.id.linearService).getVisibility() == View.VISIBLE);
            // Real time for work on other threads, such as Volley's icon fetches, before the main
            // looper delivers their results.
            Thread.sleep(300);
            idleUntil(() -> true);
            save(share);
        } finally {
            // Zero means the server stops without waiting for exchanges in progress.
            server.stop(0);
        }
    }

    private void save(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        // The third save on Main_Screen gives 03_Main_Screen.png.
        File file = new File(dir, String.format("%02d_%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            Screens.draw(decor).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
