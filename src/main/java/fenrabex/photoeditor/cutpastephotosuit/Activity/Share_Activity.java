/*
 * Shows the finished image whose path is held in BitmapHolder.imagePath and lets the user share it
 * through a system chooser or to one installed app. The screen also carries a native ad and a grid
 * of linked services. onCreate wires the views, starts the ad load and calls loadShareItems. That
 * method fetches JSON with Volley, parses it on a worker thread into shareItems and reports back
 * through handler, whose callback runs on the main thread and binds the ShareAdapter. Sharing goes
 * through FileProvider content URIs with a read grant, so the receiving app can read the file
 * without direct file access. onDestroy releases the ad and stops the request queue created by
 * loadShareItems.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fenrabex.photoeditor.cutpastephotosuit.OtherFile.BitmapHolder;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.ShareItem;
import fenrabex.photoeditor.cutpastephotosuit.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.ShareAdapter;

public class Share_Activity extends Activity  {

    ImageView shareImageView;

    private NativeBannerAdView.Type nativeAdType = NativeBannerAdView.Type.HEIGHT_100;
    private NativeAdViewAttributes customAttributes = new NativeAdViewAttributes();
    private ImageView finalImageView;

    /**
     * Holds the ad currently shown so it can be destroyed when replaced or when the activity ends.
     */
    private UnifiedNativeAd nativeAd;


    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
     * false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void loadNativeAd() {
        // The ad unit id comes from a string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.NativeAdvanceAd));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroys the ad shown before so its resources are released before the new one
                // takes its place.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;

                // The container is made visible only once an ad has loaded.
                LinearLayout adLayout = findViewById(R.id.native_ad_container);
                adLayout.setVisibility(View.VISIBLE);


                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are ignored; the container then keeps the visibility the layout gives it.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        shareImageView = findViewById(R.id.mypicshareimg);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the small share image opens the general chooser for the current image
                // file.
                shareWithAnyApp(Share_Activity.this, BitmapHolder.imagePath);
            }
        });


        loadNativeAd();


        finalImageView = findViewById(R.id.finalimg);
        // The stored path string is parsed directly as a URI here, while the preview below wraps
        // it with Uri.fromFile.
        finalImageView.setImageURI(Uri.parse(BitmapHolder.imagePath));
        finalImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a full-screen preview that closes on an outside tap and swaps its data
                // layout for the share buttons.
                final Dialog preview = new Dialog(Share_Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                preview.requestWindowFeature(Window.FEATURE_NO_TITLE);
                preview.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                preview.setContentView(R.layout.activity_full_screen_view);
                preview.setCanceledOnTouchOutside(true);
                ImageView imageView = preview.findViewById(R.id.iv_image);
                imageView.setImageURI(Uri.fromFile(new File(BitmapHolder.imagePath)));
                LinearLayout setmain = preview.findViewById(R.id.setdatalayout);
                setmain.setVisibility(View.GONE);
                LinearLayout sharelay = preview.findViewById(R.id.setsharelayout);
                sharelay.setVisibility(View.VISIBLE);
                // Each of the first three buttons targets one fixed package; the fourth opens the
                // general chooser.
                LinearLayout wp = preview.findViewById(R.id.sh_whatsapp);
                LinearLayout it = preview.findViewById(R.id.sh_instragram);
                LinearLayout fb = preview.findViewById(R.id.sh_facebook);
                LinearLayout sa = preview.findViewById(R.id.sh_share_all);
                wp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareViaPackage(Share_Activity.this, "com.whatsapp", BitmapHolder.imagePath);
                    }
                });
                it.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareViaPackage(Share_Activity.this, "com.instagram.android", BitmapHolder.imagePath);
                    }
                });
                fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareViaPackage(Share_Activity.this, "com.facebook.katana", BitmapHolder.imagePath);
                    }
                });

                sa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareWithAnyApp(Share_Activity.this, BitmapHolder.imagePath);
                    }
                });
                preview.show();
            }
        });


        // The fetch starts before the views it fills are looked up below; Volley delivers its
        // response on the main thread, so it cannot arrive before onCreate returns.
        loadShareItems();

        serviceLayout = findViewById(R.id.linearService);
        serviceGrid = findViewById(R.id.listService);
        scrollView = findViewById(R.id.scroolshare);

    }

    /**
     * Filled on the parsing thread in loadShareItems and read on the main thread in handler.
     */
    ArrayList<ShareItem> shareItems = new ArrayList<>();
    RequestQueue requestQueue;

    public void loadShareItems() {
        // Creates the queue that onDestroy stops.
        requestQueue = Volley.newRequestQueue(Share_Activity.this);
        StringRequest strRequest = new StringRequest(Request.Method.GET, "http://www.appservices.example/dualframephotosuit/dualframeshare.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {


                // Parsing runs on a new thread; the response listener itself runs on the main
                // thread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            Log.d("JSON", "JSON");
                            // A response without a suit array still sends message 1 with an empty
                            // list, so no service grid appears.
                            if (jsonObj.has("suit")) {
                                JSONArray jsonAr = jsonObj.getJSONArray("suit");
                                for (int i = 0; i < jsonAr.length(); i = i + 1) {
                                    JSONObject jsonObjRs = jsonAr.getJSONObject(i);
                                    String api_nm = jsonObjRs.getString("api_nm");
                                    String api_icn = jsonObjRs.getString("api_icn");
                                    String api_url = jsonObjRs.getString("api_url");
                                    ShareItem item = new ShareItem(api_nm, api_icn, api_url);
                                    shareItems.add(item);
                                }

                            }
                            // Message codes: 1 parsed, 2 malformed JSON, 3 null value; only 1 is
                            // handled in handler.
                            handler.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(2);
                            e.printStackTrace();
                        } catch (NullPointerException ne) {
                            handler.sendEmptyMessage(3);
                            ne.printStackTrace();
                        }
                    }
                }).start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged, leaving the service section as the layout has
                // it.
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map mMap = new HashMap();
                Log.d("JSON", "getParams");
                return mMap;
            }
        };
        // With DefaultRetryPolicy(90000, 1, 1.0f) the first attempt waits up to 90 s and the
        // single retry gets 90000 + 90000 × 1.0 = 180000 ms, so an unresponsive server can hold
        // the request for about 270 s.
        int socketTimeout = 90000;// 90 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strRequest.setRetryPolicy(policy);
        requestQueue.add(strRequest);
    }

    GridView serviceGrid;
    LinearLayout serviceLayout;
    ScrollView scrollView;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views even though the messages come from the parsing thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list leaves the service section as the layout has it.
                    if (shareItems.size() > 0) {
                        serviceLayout.setVisibility(View.VISIBLE);
                        scrollView.smoothScrollBy(0, 0);

                        ShareAdapter shareServiceAdapter = new ShareAdapter(Share_Activity.this, shareItems, new ShareAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                try {
                                    // Opens the item's address; exceptions such as no app to
                                    // handle it are swallowed.
                                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(shareItems.get(position).getUrl()));
                                    startActivity(in);
                                } catch (Exception e) {
                                }

                            }
                        });
                        serviceGrid.setAdapter(shareServiceAdapter);

                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * The authority, package name plus .provider, must match the FileProvider declared for the
     * app; getUriForFile throws if the path lies outside that provider's configured roots.
     */
    public void shareWithAnyApp(Context ctx, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri bmpUri = FileProvider.getUriForFile(ctx, (ctx.getPackageName() + ".provider"), new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // Gives the chosen app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.app_name)));
    }

    /**
     * Checks the install first, then that the file exists, showing a toast for either failure;
     * setPackage limits the chooser to that one app.
     */
    public void shareViaPackage(Context ctx, String pkg_name, String path) {
        if (isAppInstalled(ctx, pkg_name)) {
            File file = new File(path);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.setPackage(pkg_name);
                Uri bmpUri = FileProvider.getUriForFile(ctx, (ctx.getPackageName() + ".provider"), new File(path));
                intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.app_name)));
            } else {
                Toast.makeText(ctx, "File Not Available", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(ctx, "App not Installed", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        // onCreate calls loadShareItems, which creates requestQueue, before this can run.
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        requestQueue.stop();
    }

}
