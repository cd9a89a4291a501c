/*
 * Lets the user place a suit image from the assets over the photo held in
 * BitmapHolder.photoBitmap, then saves the combined result. The user can move either layer, mirror
 * each one horizontally, pick one of 30 suits from a horizontal list, and use a switch to choose
 * which layer responds to touch. "Done" draws the main frame into a bitmap, trims its transparent
 * border on a background thread and stores it in BitmapHolder.resultBitmap. It then opens
 * EraseActivity, after a Facebook interstitial if one has loaded. A Facebook banner is shown at
 * the bottom, and an AdMob banner replaces it if the Facebook banner fails.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;
import java.io.InputStream;

import fenrabex.photoeditor.cutpastephotosuit.MyTouch.ImageTouchListener;
import fenrabex.photoeditor.cutpastephotosuit.MyTouch.SuitTouchListener;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.HorizontalListView;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.BitmapHolder;
import fenrabex.photoeditor.cutpastephotosuit.R;

public class ImageActivity extends Activity implements View.OnClickListener {

    private InterstitialAd interstitialAd;
    private AdView bannerAdView;

    ImageView backButton, suitImage, photoImage;
    HorizontalListView suitList;
    FrameLayout mainFrame;
    LinearLayout suitDoneButton, suitListButton, flipPhotoButton, flipSuitButton;
    SwitchCompat lockSwitch;
    TextView lockText;
    Dialog waitingDialog;
    /**
     * The current suit, always kept unflipped; flips are built from it each time, so repeated
     * flipping never compounds or degrades the image.
     */
    Bitmap suitBitmap;
    /**
     * Click counters whose parity gives the shown orientation: odd means mirrored, even means
     * original.
     */
    private int photoFlipCount, suitFlipCount;
    /**
     * True until the first flip of each layer; that first flip always shows the mirrored image.
     */
    private boolean photoFirstFlip = true, suitFirstFlip = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        initViews();
        createWaitingDialog();

        // The banner is only attached to the layout once it has loaded, so the container stays
        // empty while loading.
        bannerAdView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        AdListener adListener = new AdListener() {

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                LinearLayout adContainer = findViewById(R.id.banner_container);
                // Clearing the container first leaves exactly one banner in it, even if a load
                // callback fires more than once.
                adContainer.removeAllViews();
                adContainer.addView(bannerAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner when the Facebook banner fails
                final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(ImageActivity.this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(getResources().getString(R.string.admob_banner));
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        LinearLayout adContainer = findViewById(R.id.banner_container);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                });
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        };

        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());

        // Loaded up front so SaveSuitTask can show it right after saving; the listener's dismissal
        // callback is what continues to the erase screen.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interestial));
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                                Log.e("ImageViewTouchBase", "Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                Intent intent = new Intent(ImageActivity.this, EraseActivity.class);
                                // onPostExecute skips its own startActivity when it shows the ad,
                                // so without this the user would stay on this screen after closing
                                // the ad.
                                startActivity(intent);
                            }

                            // Nothing is done here; if no ad is loaded, onPostExecute opens
                            // EraseActivity directly instead.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                Log.d("ImageViewTouchBase", "Interstitial ad is loaded and ready to be displayed!");
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                Log.d("ImageViewTouchBase", "Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                Log.d("ImageViewTouchBase", "Interstitial ad impression logged!");
                            }
                        })
                        .build());
    }

    /**
     * Looks up and wires the views. At start the photo has a touch listener and the suit has none;
     * the suit only becomes movable when the lock switch is turned off.
     */
    private void initViews() {
        photoImage = findViewById(R.id.frame3);
        photoImage.setImageBitmap(BitmapHolder.photoBitmap);
        photoImage.setOnTouchListener(new ImageTouchListener());

        suitImage = findViewById(R.id.frame2);
        suitList = findViewById(R.id.select_list);
        LinearLayout frameLayout = findViewById(R.id.lv);

        // Index 0 is the default suit, which matches the first entry of suitAdapter.
        suitBitmap = loadAssetBitmap(this, "suit/manformal_0.png");
        suitImage.setImageBitmap(suitBitmap);

        lockText = findViewById(R.id.textlocksuit);
        lockSwitch = findViewById(R.id.switchButton);
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only one layer takes touches at a time: the other listener is set to null. A new
                // listener instance is installed on each toggle.
                if (isChecked) {
                    photoImage.setOnTouchListener(new ImageTouchListener());
                    suitImage.setOnTouchListener(null);
                    lockText.setText("Unlock Photo");
                } else {
                    suitImage.setOnTouchListener(new SuitTouchListener());
                    photoImage.setOnTouchListener(null);
                    lockText.setText("Unlock Suit");
                }
            }
        });

        suitDoneButton = findViewById(R.id.suit_done);
        suitDoneButton.setOnClickListener(this);

        mainFrame = findViewById(R.id.main_frame);
        mainFrame.setOnClickListener(this);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        suitListButton = findViewById(R.id.suitlist);
        suitListButton.setOnClickListener(this);

        // Zero counts mean both layers start unflipped.
        photoFlipCount = 0;
        suitFlipCount = 0;
        flipPhotoButton = findViewById(R.id.flipphoto);
        flipPhotoButton.setOnClickListener(this);

        flipSuitButton = findViewById(R.id.flipsuit);
        flipSuitButton.setOnClickListener(this);

        suitList.setAdapter(suitAdapter);
        suitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a suit shows it unflipped and resets suitFlipCount, so the next flip
                // mirrors it.
                suitBitmap = loadAssetBitmap(ImageActivity.this, "suit/manformal_" + i + ".png");
                suitImage.setImageBitmap(suitBitmap);
                suitFlipCount = 0;
            }
        });
    }

    /**
     * Position i maps to asset suit/manformal_i.png for i from 0 to 29. getItem and getItemId
     * return placeholders because the click handler uses the position directly. getView inflates a
     * fresh row and decodes the asset on every call, without using convertView.
     */
    private final BaseAdapter suitAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 30;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View customView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagethub, null);
            ImageView imageView = customView.findViewById(R.id.im_image2);
            Bitmap myBitmap = loadAssetBitmap(ImageActivity.this, "suit/manformal_" + i + ".png");
            imageView.setImageBitmap(myBitmap);
            // Gives the thumbnail its list position as its view id.
            imageView.setId(i);
            return customView;
        }
    };

    /**
     * Type 1 mirrors vertically (y scaled by -1) and type 2 mirrors horizontally (x scaled by -1);
     * any other type returns null. For a 100x50 source with type 2, the pixel at x=0 ends up at
     * x=99. The result is a new filtered bitmap the same size as src, and src is left unchanged.
     */
    public static Bitmap flipBitmap(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return dst;
    }

    /**
     * Returns null if the asset cannot be opened (the IOException is swallowed) or if
     * BitmapFactory cannot decode it. Try-with-resources closes the stream in both cases.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
        }
        return bitmap;
    }

    private Bitmap captureView(View view) {
        // ARGB_8888 keeps an alpha channel, so empty parts of the frame stay transparent and can
        // be trimmed. A view with zero width or height makes createBitmap throw. Views are drawn on
        // the UI thread only.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Not cancelable, so the user cannot dismiss it while SaveSuitTask is running. The task shows
     * it in onPreExecute and hides it in onPostExecute.
     */
    private void createWaitingDialog() {
        waitingDialog = new Dialog(this, R.style.Theme_Dialog);
        waitingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitingDialog.setCancelable(false);
        waitingDialog.setContentView(R.layout.waiting_process_dialog);
    }

    /**
     * Runs in three steps. onPreExecute, on the UI thread, shows the dialog and captures the
     * frame. doInBackground trims the capture off the UI thread. onPostExecute hides the dialog
     * and moves to EraseActivity.
     */
    public class SaveSuitTask extends AsyncTask<Void, Void, Void> {
        Bitmap frameBitmap;

        @Override
        protected Void doInBackground(Void... params) {
            // EraseActivity reads the trimmed capture from BitmapHolder. It is null when nothing
            // visible was drawn in the frame.
            BitmapHolder.resultBitmap = trimTransparent(frameBitmap);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitingDialog.show();
            // The capture has to exist before doInBackground runs, because the trimming reads
            // frameBitmap.
            frameBitmap = captureView(mainFrame);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            waitingDialog.dismiss();
            // Both branches end in EraseActivity: the ad's dismissal callback starts it when the
            // ad is shown, and the else branch starts it otherwise.
            if (interstitialAd.isAdLoaded()) interstitialAd.show();
            else {
                Intent intent = new Intent(ImageActivity.this, EraseActivity.class);
                startActivity(intent);
            }
        }
    }

    //remove transparent part of an image
    Bitmap trimTransparent(Bitmap bitmap) {
        // Builds the bounding box of all non-transparent pixels. top and left start past the far
        // edge and right and bottom at -1, so the first visible pixel sets all four. For example,
        // in a 4x3 bitmap where only (x=1, y=2) is visible, left=right=1 and top=bottom=2, giving
        // a 1x1 crop.
        int top = bitmap.getHeight();
        int left = bitmap.getWidth();
        int right = -1;
        int bottom = -1;
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                // Shift binds tighter than &, so this reads the alpha byte. For 0x80FF0000 the
                // alpha is 0x80 = 128. Any alpha above zero counts as visible, even a faint one.
                if ((bitmap.getPixel(j, i) >> 24 & 0xff) > 0) {
                    if (j < left) left = j;
                    if (j > right) right = j;
                    if (i < top) top = i;
                    if (i > bottom) bottom = i;
                }
            }
        }
        // If no pixel is visible, right stays -1, which is less than left, so the method returns
        // null.
        if (right < left || bottom < top) return null;
        else return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Dispatches on view id. Clicks on mainFrame match no case and fall through to default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.flipphoto:
                // Trace: first click gives count 1 and the mirrored photo; second click gives
                // count 2 and the original; third click gives count 3 and the mirrored photo
                // again.
                if (photoFirstFlip) {
                    photoFlipCount++;
                    // Always flips BitmapHolder.photoBitmap itself rather than the image on
                    // screen, creating a new bitmap on each flip.
                    photoImage.setImageBitmap(flipBitmap(BitmapHolder.photoBitmap, 2));
                    photoFirstFlip = false;
                } else {
                    photoFlipCount++;
                    if (photoFlipCount % 2 == 0) photoImage.setImageBitmap(BitmapHolder.photoBitmap);
                    else photoImage.setImageBitmap(flipBitmap(BitmapHolder.photoBitmap, 2));
                }
                break;
            case R.id.flipsuit:
                // Choosing a suit resets suitFlipCount but not suitFirstFlip, so after a selection
                // the parity branch applies: the next click makes the count 1, which shows the
                // suit mirrored.
                if (suitFirstFlip) {
                    suitFlipCount++;
                    suitImage.setImageBitmap(flipBitmap(suitBitmap, 2));
                    suitFirstFlip = false;
                } else {
                    suitFlipCount++;
                    if (suitFlipCount % 2 == 0) suitImage.setImageBitmap(suitBitmap);
                    else suitImage.setImageBitmap(flipBitmap(suitBitmap, 2));
                }
                break;
            case R.id.suit_done:
                // A new task is made on every click, because an AsyncTask instance can only be
                // executed once.
                new SaveSuitTask().execute();
                break;
            case R.id.suitlist:
                // Toggles the suit picker between visible and gone.
                suitList.setVisibility(suitList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both Facebook ad objects before the activity is torn down.
        bannerAdView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
