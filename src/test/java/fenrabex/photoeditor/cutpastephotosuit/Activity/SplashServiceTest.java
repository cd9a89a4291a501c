/*
 * Robolectric tests for the splash screen and the service-list screen. The main looper's clock is
 * advanced by hand, and "offline" means the shadow connectivity manager reports no active network.
 * A local HTTP server plays the remote service list. setUp clears the static service list and the
 * default preferences, so no test sees a list cached by an earlier one. Each test builds
 * activities, advances time, and checks the started intents, the grid rows, the saved preferences
 * and the toasts through the shared helpers below.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import static fenrabex.photoeditor.cutpastephotosuit.Activity.Screens.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appservices.AppServicesServer;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.ServiceItem;
import fenrabex.photoeditor.cutpastephotosuit.R;

@RunWith(RobolectricTestRunner.class)
public class SplashServiceTest {
    /**
     * Four row names in List.toString form, as names() returns them.
     */
    private static final String FRAMES = "[Frame One, Frame Two, Frame Three, Frame Four]";
    private Context app;
    private ConnectivityManager cm;
    private NetworkInfo net;
    private HttpServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that online(true) can restore the original active network after online(false)
        // has cleared it.
        net = cm.getActiveNetworkInfo();
        // The list is static, so it outlives an activity; without this a later test could show an
        // earlier test's rows.
        Service_Activity.services.clear();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // The server binds the fixed port 80; stopping it at once frees the port for the next
        // test's start().
        if (server != null) server.stop(0);
    }

    private void online(boolean on) {
        shadowOf(cm).setActiveNetworkInfo(on ? net : null);
    }

    private void idle(long ms) {
        // Runs every task posted to the paused main looper that falls due within ms of virtual
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // started activity or gives null.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String names(RecyclerView g) {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++)
            n.add(((TextView) g.getChildAt(i).findViewById(R.id.service_name)).getText().toString());
        return n.toString();
    }

    // 3.5 s after onCreate (setup() idles 2 s of animation) it opens the next screen, finishes.
    @Test
    public void splash() {
        Activity s = Robolectric.buildActivity(Splash_Screen_Activity.class).create().get();
        // 3400 ms and then 3600 ms bracket the 3.5 s delay: nothing has started before it, the
        // switch has happened after it.
        idle(3400);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertFalse(s.isFinishing());
        idle(200);
        assertEquals(Service_Activity.class.getName(), next(s));
        assertTrue(s.isFinishing());
        // With no network the splash goes to Main_Screen instead of Service_Activity.
        online(false);
        s = Robolectric.buildActivity(Splash_Screen_Activity.class).create().get();
        idle(3600);
        assertEquals(Main_Screen.class.getName(), next(s));
        assertTrue(s.isFinishing());
    }

    // The server's list with icons, saved in preferences; a tap opens the url online, toasts offline.
    @Test
    public void onlineList() throws Exception {
        // Started before setup() so the activity's first load reaches it.
        server = AppServicesServer.start();
        Service_Activity a = Robolectric.buildActivity(Service_Activity.class).setup().get();
        RecyclerView g = a.findViewById(R.id.moreapidata);
        // Rows and icons load asynchronously, so the test waits for all four rows, then for each
        // icon, before comparing.
        idleUntil(() -> g.getChildCount() == 4);
        for (int i = 0; i < 4; i++) {
            ImageView v = g.getChildAt(i).findViewById(R.id.service_icon);
            idleUntil(() -> v.getDrawable() != null);
        }
        assertEquals(FRAMES, names(g));
        List<String> saved = new ArrayList<>();
        for (ServiceItem it : Service_Activity.readSavedServices(app, Service_Activity.servicePrefsKey))
            saved.add(it.getName());
        assertEquals(FRAMES, saved.toString());
        // Index 1 is "Frame Two", which is why the expected url ends in frame-two.html.
        g.getChildAt(1).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("http://www.appservices.example/apps/frame-two.html", in.getDataString());
        online(false);
        g.getChildAt(1).performClick();
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        // The intent from the online tap was consumed above, so null here means the offline tap
        // started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Offline: the saved list is shown; its tap toasts offline and opens the saved url online.
    @Test
    public void offlineSavedList() {
        // One saved entry in the JSON form the activity reads; the test checks only its name and
        // url.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Service_Activity.servicePrefsKey,
                "[{\"name\":\"Kept\",\"url\":\"http://www.appservices.example/k\",\"icon\":\"x\"}]").commit();
        online(false);
        Service_Activity a = Robolectric.buildActivity(Service_Activity.class).setup().get();
        RecyclerView g = a.findViewById(R.id.moreapidata);
        idleUntil(() -> g.getChildCount() == 1);
        assertEquals("[Kept]", names(g));
        g.getChildAt(0).performClick();
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        online(true);
        g.getChildAt(0).performClick();
        assertEquals("http://www.appservices.example/k", shadowOf(a).getNextStartedActivity().getDataString());
    }

    // A failed load is retried 4 s after a connectivity change, also on a Wi-Fi-only device.
    @Test
    public void retry() throws Exception {
        // No server is running yet, so this first load fails.
        Service_Activity a = Robolectric.buildActivity(Service_Activity.class).setup().get();
        RecyclerView g = a.findViewById(R.id.moreapidata);
        idleUntil(() -> g.getAdapter() != null);
        // A failed load still sets an adapter, but one with 0 items; compare links(), where
        // offline leaves no adapter.
        assertEquals(0, g.getAdapter().getItemCount());
        // A Wi-Fi-only device: no mobile network info; Wi-Fi unavailable retries nothing, then available retries.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        shadowOf(wifi).setAvailableStatus(false);
        // Started only after the failure, so any rows can come only from a retry.
        server = AppServicesServer.start();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 4100 ms passes the 4 s retry delay; the list stays empty because Wi-Fi is reported
        // unavailable.
        idle(4100);
        assertEquals(0, g.getAdapter().getItemCount());
        shadowOf(wifi).setAvailableStatus(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(4100);
        // The retried load is expected to show three store rows.
        idleUntil(() -> g.getChildCount() == 3);
        assertEquals("[Store One, Store Two, Store Three]", names(g));
    }

    // Offline with nothing saved the grid stays empty; the privacy link and the next button.
    @Test
    public void links() {
        online(false);
        Service_Activity a = Robolectric.buildActivity(Service_Activity.class).setup().get();
        // Offline with nothing saved, no adapter is set at all.
        assertNull(((RecyclerView) a.findViewById(R.id.moreapidata)).getAdapter());
        a.findViewById(R.id.privacypolicy).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals(a.getString(R.string.privacypolicy), in.getDataString());
        a.findViewById(R.id.nextact).performClick();
        in = shadowOf(a).peekNextStartedActivity();
        assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(Main_Screen.class.getName(), next(a));
    }
}
