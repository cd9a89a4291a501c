/*
 * Shows a two-column grid of service entries that each open a web address, loading them from a
 * JSON endpoint when online and otherwise from a copy saved in default shared preferences.
 * initServices picks the source: a non-empty static services list is rebound as is; otherwise
 * ServiceLoadTask fetches the data, parses the suit array into ServiceItem objects, saves them
 * with Gson and binds them through showServices. A ConnectivityReceiver registered in initServices
 * watches Wi-Fi and connectivity changes. When a network is up it calls retryLoadLater, which
 * reloads after four seconds. The loaded flag and the static lists are shared by these paths, and
 * the grid must be set up before any show method runs.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import fenrabex.photoeditor.cutpastephotosuit.OtherFile.ItemClickListener;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.JsonFetcher;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.ServiceItem;
import fenrabex.photoeditor.cutpastephotosuit.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.ServiceAdapter;

public class Service_Activity extends Activity {

    /**
     * Static, so the list outlives this activity; a later onCreate that finds it non-empty binds
     * it at once without a network call.
     */
    public static ArrayList<ServiceItem> services = new ArrayList<>();
    /**
     * Only ever cleared, in ServiceLoadTask.onPreExecute.
     */
    public static ArrayList<ServiceItem> cachedServices = new ArrayList<>();

    boolean waitingForNetwork;
    BroadcastReceiver connectivityReceiver;

    Button nextButton;
    /**
     * Set true once a fetch returns a non-null JSON object; retryLoadLater reloads only while this
     * is false.
     */
    boolean loaded = false;

    /////////////// JSON Tag Names
    static String suitsKey = "suit";
    /**
     * Field names read from each element of the suit array; a missing field makes getString throw
     * and ends parsing at that element.
     */
    static String nameKey = "api_nm";
    static String urlKey = "api_url";
    static String iconKey = "api_icn";

    /**
     * Preference key under which saveServices stores the Gson-serialised list and
     * readSavedServices reads it back.
     */
    public static String servicePrefsKey = "servicearraylistfirst";

    //RecyclerView
    private RecyclerView recyclerView;

    private ServiceAdapter adapter;


    /**
     * Needs setContentView to have run, because setupRecyclerView looks up the grid here and both
     * show methods rely on recyclerView being set.
     */
    private void initServices() {
        setupRecyclerView();

        // A non-empty static list is rebound instead of being fetched again.
        if (services.size() == 0) {
            if (isOnline(this)) {
                // get the services
                new ServiceLoadTask("http://www.appservices.example/dualframephotosuit/dualframes.php", Service_Activity.this).execute();
            } else {
                loaded = false;
                // readSavedServices returns null when nothing was ever saved; the grid then has no
                // adapter until a later retry loads data.
                if (readSavedServices(this, servicePrefsKey) != null) {
                    showSavedServices(this);
                }
            }
        } else
            showServices(this);

        // Registration failures are swallowed so the activity still opens; this receiver is what
        // triggers loading once the device comes back online.
        try {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
        }

    }


    /**
     * The TypeToken makes Gson build ServiceItem elements rather than untyped maps; Gson returns
     * null for a null string, so a missing key gives null, not an empty list.
     */
    public static ArrayList<ServiceItem> readSavedServices(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<ServiceItem> object;
        Gson gson = new Gson();
        String json = preferences.getString(key, null);
        Type type = new TypeToken<ArrayList<ServiceItem>>() {
        }.getType();
        object = gson.fromJson(json, type);
        return object;
    }


    /**
     * A network that is still connecting counts as online, so a fetch may start before the link is
     * fully usable.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.moreapidata);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Fetches the JSON on a background thread, then parses, saves and binds in onPostExecute on
     * the UI thread, where touching the grid is allowed.
     */
    private class ServiceLoadTask extends AsyncTask<String, String, JSONObject> {
        String apiUrl;
        Context context;

        JSONArray suitsArray = new JSONArray();

        ServiceLoadTask(String url, Context ctx) {
            apiUrl = url;
            context = ctx;
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JsonFetcher jsonFetcher = new JsonFetcher();
            JSONObject json = jsonFetcher.getJson(apiUrl);
            return json;
        }


        protected void onPostExecute(JSONObject json) {
            // A null result leaves loaded false and the list empty from onPreExecute, so
            // showServices below binds an empty grid and a later retry can try again.
            if (json != null) {
                loaded = true;
                // Another load may have filled the list meanwhile; this one replaces it.
                services.clear();

                try {
                    // Expected shape: an object whose suit array holds elements with api_nm,
                    // api_url and api_icn strings; three elements yield three ServiceItem objects,
                    // in array order.
                    suitsArray = json.getJSONArray(suitsKey);

                    for (int i = 0; i < suitsArray.length(); i++) {
                        ServiceItem item = new ServiceItem();
                        JSONObject jobj = suitsArray.getJSONObject(i);

                        String name = jobj.getString(nameKey);
                        String url = jobj.getString(urlKey);
                        String icon = jobj.getString(iconKey);

                        item.setName(name);
                        item.setUrl(url);
                        item.setIcon(icon);

                        services.add(item);

                        saveServices(context, services, servicePrefsKey);
                    }

                } catch (JSONException e) {
                    // Parsing stops at the first bad element; items added before it remain in
                    // services and in the saved copy, and are still shown below.
                    e.printStackTrace();
                }
            }
            showServices(context);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both lists are emptied before the fetch starts, so a failed fetch ends with an empty
            // grid rather than old entries.
            Service_Activity.services.clear();
            cachedServices.clear();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a thread
     * that has one; the receiver calls it on the main thread.
     */
    public void retryLoadLater(final Context ctx) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Checked when the four seconds have passed, not when the retry is scheduled; the
                // receiver resets loaded to false right after scheduling, so this passes whenever
                // the device is still online.
                if (!loaded && isOnline(ctx)) {
                    try {
                        if (services.size() == 0) {
                            new ServiceLoadTask("http://www.appservices.example/photosuitstore/photosuitservice.php", ctx).execute();
                        } else
                            showServices(ctx);
                    } catch (Exception e) {
                    }
                }
            }
        }, 4000);
    }


    /**
     * The click handler reads services at click time, so it follows whatever the static list holds
     * then; a bad index, an unparsable address or no activity to open it are all swallowed.
     */
    void showServices(final Context context) {

        adapter = new ServiceAdapter(context, services, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isOnline(Service_Activity.this)) {
                    try {
                        ServiceItem item = services.get(position);
                        Uri uri = Uri.parse(item.getUrl().toString());
                        Intent in = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(in);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(Service_Activity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }


            }
        });
        recyclerView.setAdapter(adapter);
    }

    void showSavedServices(final Context context) {

        // This local list shadows the static services field, so the saved copy is shown without
        // touching the in-memory list.
        ArrayList<ServiceItem> services = readSavedServices(this, servicePrefsKey);
        adapter = new ServiceAdapter(context, services, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isOnline(Service_Activity.this)) {
                    try {
                        // Preferences are read again on every click instead of reusing the list
                        // above.
                        ServiceItem item = readSavedServices(Service_Activity.this, servicePrefsKey).get(position);
                        Uri uri = Uri.parse(item.getUrl().toString());
                        Intent in = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(in);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(Service_Activity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }


            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * commit writes synchronously on the calling thread, unlike apply.
     */
    void saveServices(Context context, ArrayList<ServiceItem> services, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edt = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(services);
        edt.putString(key, json);
        edt.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.next_service);

        try {
            // Any failure while loading is ignored so the next button and privacy link below are
            // still wired.
            initServices();
        } catch (Exception e) {
        }

        nextButton = findViewById(R.id.nextact);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Service_Activity.this, Main_Screen.class);
                // CLEAR_TOP reuses a Main_Screen already in the task and closes the activities
                // above it.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });


        privacyText = findViewById(R.id.privacypolicy);
        SpannableString content = new SpannableString("Privacy Policy");
        // Underlines the whole text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        privacyText.setText(content);
        privacyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(getResources().getString(R.string.privacypolicy));
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(in);
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Unregisters only if initServices created a receiver.
        if (connectivityReceiver != null) unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * For each Wi-Fi state or connectivity broadcast, schedules a retry when Wi-Fi or mobile data
     * is available and the active network reports connected or connecting.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        boolean firstReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (firstReceive) {
                firstReceive = false;
                waitingForNetwork = true;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Mobile info is null-checked because a device without a cellular radio returns none
            // for that type.
            if (wifiNetworkInfo.isAvailable() || (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable())) {
                if (isOnline(context)) {
                    retryLoadLater(context);
                    waitingForNetwork = false;
                    loaded = false;
                }
            }
        }
    }

    private TextView privacyText;
}
