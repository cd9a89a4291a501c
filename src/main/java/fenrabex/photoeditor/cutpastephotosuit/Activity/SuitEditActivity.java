/*
 * Runs the photo-suit editing screen: the photo from BitmapHolder.photo sits over an asset
 * background, and the user can blur or tint that background, tint and fade a glare overlay, fade,
 * desaturate and mirror the photo, lock its touch handling, show a vignette, and stack stickers
 * taken from drawable lists or from an image returned by the text screen. onCreate calls initViews
 * to wire every control, and onClick then toggles tool panels by view id, hiding most of the other
 * panels whenever it opens one. Stickers are StickerView children of canvasFrame, tracked in
 * stickerViews, and activeSticker holds the one in edit state. Saving draws canvasFrame to a
 * bitmap on the UI thread, then trims it to its non-transparent bounds and writes a JPEG in a
 * background task. After that, the save dialog's button leads to the share screen, through an
 * interstitial ad when one has loaded.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jgabrielfreitas.core.BlurImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import fenrabex.photoeditor.cutpastephotosuit.MyTouch.ImageTouchListener;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.BitmapHolder;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.EditStateListener;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.HorizontalListView;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.StickerView;
import fenrabex.photoeditor.cutpastephotosuit.R;

import adapter.CapAdapter;
import adapter.GunAdapter;
import adapter.HairAdapter;
import adapter.MustacheAdapter;
import adapter.StickerAdapter;

/**
 * Implements View.OnClickListener itself, so every tool button registered in initViews goes
 * through the one onClick method, which tells the buttons apart by view id.
 */
public class SuitEditActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag shared by the vignette task and the interstitial ad listener.
     */
    private static final String TAG = "ImageViewTouchBase";
    // Request code for eraser activity
    private static final int REQUEST_CODE_EDITED_IMAGE = 1;
    /**
     * Static, so it lives beyond this instance. onCreate fills it from BitmapHolder.photo, and
     * resetPhotoImage and createCompositeBitmap read it. Both ways back to Main_Screen (the back
     * button and onBackPressed) set it to null before starting that screen.
     */
    public static Bitmap photoBitmap = null;
    // Request code for text activity
    private static final int REQUEST_CODE_EDITED_TEXT = 444;
    /**
     * Shows the background. The blur seek bar swaps blurred copies into it, and the filter seek
     * bar tints it through a colour filter.
     */
    BlurImageView backgroundBlurView;
    ImageView photoImage;
    ImageView overlayImage;
    ImageView backButton;
    SeekBar blurSeek;
    /**
     * Unblurred source for every blur level. Each move of the blur bar blurs this original, not an
     * already blurred copy. Picking a background thumbnail replaces it.
     */
    private Bitmap backgroundBitmap;
    SeekBar overlayFilterSeekBar, overlaySeekBar;
    LinearLayout blurSeekContainer, filterSeekContainer, opacitySeekContainer;
    LinearLayout blurButton, filterButton, opacityButton, eraserButton;
    Bitmap vignetteBitmap;
    /**
     * Set in onCreate from photoBitmap before createCompositeBitmap runs, because that method
     * sizes its output from these two values.
     */
    int photoWidth, photoHeight;
    LinearLayout saveProgressLayout;
    LinearLayout saveDoneLayout, brightnessSeekLayout;
    /**
     * Holds the latest createCompositeBitmap output. It is rebuilt in onCreate and again when the
     * eraser screen returns.
     */
    Bitmap resultBitmap;
    /**
     * Built once by setupSaveDialog. SaveImageTask switches it between the progress layout and the
     * done layout.
     */
    Dialog saveDialog;
    SeekBar opacitySeek;
    SeekBar filterSeek;
    /**
     * The sticker that is currently in edit state, or null until the first sticker is added.
     * selectSticker and the select callbacks move edit state from the previous sticker to the new
     * one.
     */
    StickerView activeSticker;
    /**
     * Every sticker added to canvasFrame, in the order it was added. bringToFront callbacks move
     * an entry to the end of the list, and delete callbacks remove the entry together with its
     * view.
     */
    ArrayList<View> stickerViews = new ArrayList<View>();
    /**
     * Last overlay bitmap picked in the glare gallery. It is kept here after it has been put into
     * overlayImage.
     */
    Bitmap glareBitmap;
    FrameLayout canvasFrame;
    TextView lockLabel;
    SwitchCompat lockSwitch;
    private AdView bannerAdView;
    /**
     * Takes the active sticker out of edit state and skips a null activeSticker. onClick calls it
     * before opening several panels, before starting the text screen, and before each save, so no
     * sticker is left in edit state when canvasFrame is drawn.
     */
    EditStateListener editListener = new EditStateListener() {
        @Override
        public void clearEditState() {
            StickerView stickerView = activeSticker;
            if (stickerView != null) {
                stickerView.setInEdit(false);
            }
        }
    };
    /**
     * Primary interstitial. The save dialog's button shows it once it has loaded, and its dismiss
     * callback in onCreate opens the share screen.
     */
    private InterstitialAd interstitialAd;
    /**
     * Fallback interstitial. It is created only in the primary interstitial's onError, so it stays
     * null until that ad fails, which is why the save button checks it for null before asking
     * isLoaded.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * One Animation instance, loaded in initViews and started on whichever panel onClick opens.
     */
    private Animation slideInAnimation;
    /**
     * Together with flipCount, drives the mirror toggle in onClick. It is true until the first
     * press of the flip button.
     */
    private boolean firstFlip = true;
    Button saveConfirmButton;
    /**
     * Drawable ids for each sticker gallery. Each list is rebuilt by its load method every time
     * its setup method runs, and both the adapter and the click listener index into it by
     * position.
     */
    ArrayList<Integer> gunIds, mustacheIds, capIds, hairIds, stickerIds;
    HorizontalListView stickerGallery, capGallery, mustacheGallery, gunGallery, hairGallery;
    ImageViewVignette vignetteView;
    SeekBar vignetteTintSeek, vignetteIntensitySeek, vignetteFeatherSeek;
    LinearLayout flipButton;
    StickerAdapter stickerAdapter;
    CapAdapter capAdapter;
    GunAdapter gunAdapter;
    MustacheAdapter mustacheAdapter;
    HairAdapter hairAdapter;
    LinearLayout listFrame, suitList, stickerList, overlayList, capList, hairList, gunList, mustacheList;
    LinearLayout textButton, stickerButton, saveButton, capButton, mustacheButton, gunButton, hairButton, overlayButton, bgButton, vintageSaveButton;
    HorizontalListView backgroundGallery, glareGallery;
    /**
     * Drawable id of the item last picked in any sticker gallery. Each pick overwrites it.
     */
    Integer selectedResource;
    /**
     * Number of flip presses so far. An odd count means the mirrored copy is on screen, and an
     * even count means the unflipped photo is.
     */
    private int flipCount;
    LinearLayout brightnessButton, vignetteButton, vignetteSeekLayout;
    SeekBar brightnessSeek;
    /**
     * Set to true when a sticker built by addBitmapSticker is selected.
     */
    boolean stickerEdited;
    /**
     * Feeds the background gallery with 40 thumbnails decoded from assets bg/bg_0.jpg to
     * bg/bg_39.jpg. An item's position equals its asset number, and the click listener in
     * initViews uses that position to load the full image.
     */
    private BaseAdapter backgroundAdapter = new BaseAdapter() {

        @Override
        public View getView(int pos, View rowView, ViewGroup parent) {
            // Inflates a fresh row and decodes its asset on every call. rowView is not reused, so
            // each thumbnail is decoded again whenever the gallery asks for it.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overlay, null);

            ImageView thumbnail = v.findViewById(R.id.overlay_img);
            thumbnail.setImageBitmap(loadAssetBitmap(SuitEditActivity.this, "bg/bg_" + pos + ".jpg"));
            // The thumbnail's view id is set to its position.
            thumbnail.setId(pos);
            return v;
        }

        // getItemId returns 0 and getItem returns null. The gallery's click listener works only
        // from the position argument, so neither value is read there.
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // Fixed count that has to match the number of bg/bg_N.jpg assets. A position with no
            // matching asset makes loadAssetBitmap return null, and the thumbnail stays empty.
            return 40;
        }
    };
    /**
     * Position of the last background picked, starting at 4. The blur listener reloads
     * bg/bg_<backgroundIndex>.jpg only when backgroundBitmap is null.
     */
    int backgroundIndex = 4;
    /**
     * Feeds the overlay gallery with 21 thumbnails, overlay/glare_0.png to overlay/glare_20.png.
     * For position 0, both branches of the ternary produce the same asset name.
     */
    private BaseAdapter glareAdapter = new BaseAdapter() {

        @Override
        public View getView(int pos, View rowView, ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overlay, null);
            ImageView thumbnail = v.findViewById(R.id.overlay_img);
            thumbnail.setImageBitmap(loadAssetBitmap(SuitEditActivity.this, pos == 0 ? "overlay/glare_0.png" : "overlay/glare_" + pos + ".png"));
            thumbnail.setId(pos);
            return v;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // Fixed count that has to match the number of overlay/glare_N.png assets, as with the
            // background count.
            return 21;
        }
    };

    /**
     * Rebuilds the list with 21 drawable ids in gallery order. setupGunGallery calls it each time,
     * so the adapter gets a fresh list on every press of the button.
     */
    private void loadGunIds() {
        gunIds = new ArrayList<>();
        gunIds.add(R.drawable.gun_1);
        gunIds.add(R.drawable.gun_2);
        gunIds.add(R.drawable.gun_3);
        gunIds.add(R.drawable.gun_4);
        gunIds.add(R.drawable.gun_5);
        gunIds.add(R.drawable.gun_6);
        gunIds.add(R.drawable.gun_7);
        gunIds.add(R.drawable.gun_8);
        gunIds.add(R.drawable.gun_9);
        gunIds.add(R.drawable.gun_10);
        gunIds.add(R.drawable.gun_11);
        gunIds.add(R.drawable.gun_12);
        gunIds.add(R.drawable.gun_13);
        gunIds.add(R.drawable.gun_14);
        gunIds.add(R.drawable.gun_15);
        gunIds.add(R.drawable.gun_16);
        gunIds.add(R.drawable.gun_17);
        gunIds.add(R.drawable.gun_18);
        gunIds.add(R.drawable.gun_19);
        gunIds.add(R.drawable.gun_20);
        gunIds.add(R.drawable.gun_21);

    }

    /**
     * Rebuilds the list with 20 drawable ids, read by setupMustacheGallery.
     */
    private void loadMustacheIds() {
        mustacheIds = new ArrayList<>();
        mustacheIds.add(R.drawable.mustache_1);
        mustacheIds.add(R.drawable.mustache_2);
        mustacheIds.add(R.drawable.mustache_3);
        mustacheIds.add(R.drawable.mustache_4);
        mustacheIds.add(R.drawable.mustache_5);
        mustacheIds.add(R.drawable.mustache_6);
        mustacheIds.add(R.drawable.mustache_7);
        mustacheIds.add(R.drawable.mustache_8);
        mustacheIds.add(R.drawable.mustache_9);
        mustacheIds.add(R.drawable.mustache_10);
        mustacheIds.add(R.drawable.mustache_11);
        mustacheIds.add(R.drawable.mustache_12);
        mustacheIds.add(R.drawable.mustache_13);
        mustacheIds.add(R.drawable.mustache_14);
        mustacheIds.add(R.drawable.mustache_15);
        mustacheIds.add(R.drawable.mustache_16);
        mustacheIds.add(R.drawable.mustache_17);
        mustacheIds.add(R.drawable.mustache_18);
        mustacheIds.add(R.drawable.mustache_19);
        mustacheIds.add(R.drawable.mustache_20);
    }

    /**
     * Rebuilds stickerIds with 54 drawable ids. setupStickerGallery uses them for the emoji
     * sticker gallery.
     */
    private void loadEmojiIds() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.emoji_1);
        stickerIds.add(R.drawable.emoji_2);
        stickerIds.add(R.drawable.emoji_3);
        stickerIds.add(R.drawable.emoji_4);
        stickerIds.add(R.drawable.emoji_5);
        stickerIds.add(R.drawable.emoji_6);
        stickerIds.add(R.drawable.emoji_7);
        stickerIds.add(R.drawable.emoji_8);
        stickerIds.add(R.drawable.emoji_9);
        stickerIds.add(R.drawable.emoji_10);
        stickerIds.add(R.drawable.emoji_11);
        stickerIds.add(R.drawable.emoji_12);
        stickerIds.add(R.drawable.emoji_13);
        stickerIds.add(R.drawable.emoji_14);
        stickerIds.add(R.drawable.emoji_15);
        stickerIds.add(R.drawable.emoji_16);
        stickerIds.add(R.drawable.emoji_17);
        stickerIds.add(R.drawable.emoji_18);
        stickerIds.add(R.drawable.emoji_19);
        stickerIds.add(R.drawable.emoji_20);
        stickerIds.add(R.drawable.emoji_21);
        stickerIds.add(R.drawable.emoji_22);
        stickerIds.add(R.drawable.emoji_23);
        stickerIds.add(R.drawable.emoji_24);
        stickerIds.add(R.drawable.emoji_25);
        stickerIds.add(R.drawable.emoji_26);
        stickerIds.add(R.drawable.emoji_27);
        stickerIds.add(R.drawable.emoji_28);
        stickerIds.add(R.drawable.emoji_29);
        stickerIds.add(R.drawable.emoji_30);
        stickerIds.add(R.drawable.emoji_31);
        stickerIds.add(R.drawable.emoji_32);
        stickerIds.add(R.drawable.emoji_33);
        stickerIds.add(R.drawable.emoji_34);
        stickerIds.add(R.drawable.emoji_35);
        stickerIds.add(R.drawable.emoji_36);
        stickerIds.add(R.drawable.emoji_37);
        stickerIds.add(R.drawable.emoji_38);
        stickerIds.add(R.drawable.emoji_39);
        stickerIds.add(R.drawable.emoji_40);
        stickerIds.add(R.drawable.emoji_41);
        stickerIds.add(R.drawable.emoji_42);
        stickerIds.add(R.drawable.emoji_43);
        stickerIds.add(R.drawable.emoji_44);
        stickerIds.add(R.drawable.emoji_45);
        stickerIds.add(R.drawable.emoji_46);
        stickerIds.add(R.drawable.emoji_47);
        stickerIds.add(R.drawable.emoji_48);
        stickerIds.add(R.drawable.emoji_49);
        stickerIds.add(R.drawable.emoji_50);
        stickerIds.add(R.drawable.emoji_51);
        stickerIds.add(R.drawable.emoji_52);
        stickerIds.add(R.drawable.emoji_53);
        stickerIds.add(R.drawable.emoji_54);

    }

    /**
     * Puts the static photoBitmap back into the photo view, replacing any mirrored copy the flip
     * button has set.
     */
    private void resetPhotoImage() {
        photoImage.setImageBitmap(photoBitmap);
    }

    /**
     * Clears edit state on the previous sticker, if there is one, before making the given sticker
     * active. That way a newly added sticker is the only one this method leaves in edit state.
     */
    private void selectSticker(StickerView sticker) {
        StickerView stickerView = activeSticker;
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
        activeSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Builds the non-cancelable save dialog once and caches its progress layout, its done layout
     * and its confirm button for SaveImageTask. The dialog cannot be dismissed by back or an
     * outside tap, so the confirm button is how it closes after a successful save.
     */
    private void setupSaveDialog() {
        saveDialog = new Dialog(this, R.style.Theme_Dialog);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setCancelable(false);
        saveDialog.setContentView(R.layout.save_process_dialog);
        saveProgressLayout = saveDialog.findViewById(R.id.lin1);
        saveDoneLayout = saveDialog.findViewById(R.id.lin2);
        saveConfirmButton = saveDialog.findViewById(R.id.btnSave);
        saveConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                // Tries the primary interstitial first, then the fallback, then goes straight on.
                // When an ad is shown, its dismiss or close callback in onCreate opens
                // Share_Activity, so each of the three branches ends on the share screen.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                } else {
                    startActivity(new Intent(SuitEditActivity.this, Share_Activity.class));
                }
            }
        });

    }


    /**
     * Reloads hairIds and installs a new adapter and click listener each time the brath button is
     * pressed. Picking an item creates a StickerView of that drawable, stacks it over the whole
     * canvasFrame, records it in stickerViews and makes it the active sticker.
     */
    private void setupHairGallery() {
        loadHairIds();
        hairAdapter = new HairAdapter(this, hairIds);
        hairGallery.setAdapter(hairAdapter);
        hairGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long row) {
                StickerView sticker = new StickerView(SuitEditActivity.this);
                selectedResource = hairIds.get(position);
                sticker.setImageResource(selectedResource);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void bringToFront(StickerView sticker) {
                        // Moves the sticker to the end of stickerViews. With [a, b, c] and a at
                        // index 0, the list becomes [b, c, a]; when the sticker is already last,
                        // nothing changes. Only the list is reordered here, not canvasFrame's
                        // children.
                        int currentIndex = stickerViews.indexOf(sticker);
                        if (currentIndex != stickerViews.size() - 1) {
                            stickerViews.add(stickerViews.remove(currentIndex));

                        }
                    }

                    @Override
                    public void delete() {
                        // Removes the sticker created by this click, both from the list and from
                        // the frame.
                        stickerViews.remove(sticker);
                        canvasFrame.removeView(sticker);
                    }

                    @Override
                    public void select(StickerView sticker) {
                        // Hands edit state from the current active sticker to the one the callback
                        // names.
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);


                    }
                });
                // -1 is MATCH_PARENT on both axes, so each sticker view covers all of canvasFrame.
                // Views added later sit above earlier ones in the frame.
                canvasFrame.addView(sticker, new FrameLayout.LayoutParams(-1, -1));
                stickerViews.add(sticker);
                selectSticker(sticker);

            }
        });

    }

    /**
     * Same flow as setupHairGallery, over capIds and capGallery. It is rebuilt on each press of
     * the cap button.
     */
    private void setupCapGallery() {
        loadCapIds();
        capAdapter = new CapAdapter(this, capIds);
        capGallery.setAdapter(capAdapter);
        capGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long row) {
                StickerView sticker = new StickerView(SuitEditActivity.this);
                selectedResource = capIds.get(position);
                sticker.setImageResource(selectedResource);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void bringToFront(StickerView sticker) {
                        int currentIndex = stickerViews.indexOf(sticker);
                        if (currentIndex != stickerViews.size() - 1) {
                            stickerViews.add(stickerViews.remove(currentIndex));

                        }
                    }

                    @Override
                    public void delete() {
                        stickerViews.remove(sticker);
                        canvasFrame.removeView(sticker);
                    }

                    @Override
                    public void select(StickerView sticker) {
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);


                    }
                });
                canvasFrame.addView(sticker, new FrameLayout.LayoutParams(-1, -1));
                stickerViews.add(sticker);
                selectSticker(sticker);

            }
        });

    }

    /**
     * Same flow as setupHairGallery, over gunIds and gunGallery, which the emoji button opens.
     */
    private void setupGunGallery() {
        loadGunIds();
        gunAdapter = new GunAdapter(this, gunIds);
        gunGallery.setAdapter(gunAdapter);
        gunGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long row) {
                StickerView sticker = new StickerView(SuitEditActivity.this);
                selectedResource = gunIds.get(position);
                sticker.setImageResource(selectedResource);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void bringToFront(StickerView sticker) {
                        int currentIndex = stickerViews.indexOf(sticker);
                        if (currentIndex != stickerViews.size() - 1) {
                            stickerViews.add(stickerViews.remove(currentIndex));

                        }
                    }

                    @Override
                    public void delete() {
                        stickerViews.remove(sticker);
                        canvasFrame.removeView(sticker);
                    }

                    @Override
                    public void select(StickerView sticker) {
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);


                    }
                });
                canvasFrame.addView(sticker, new FrameLayout.LayoutParams(-1, -1));
                stickerViews.add(sticker);
                selectSticker(sticker);

            }
        });

    }

    /**
     * Same flow as setupHairGallery, over mustacheIds and mustacheGallery, which the mutch button
     * opens.
     */
    private void setupMustacheGallery() {
        loadMustacheIds();
        mustacheAdapter = new MustacheAdapter(this, mustacheIds);
        mustacheGallery.setAdapter(mustacheAdapter);
        mustacheGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long row) {
                StickerView sticker = new StickerView(SuitEditActivity.this);
                selectedResource = mustacheIds.get(position);
                sticker.setImageResource(selectedResource);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void bringToFront(StickerView sticker) {
                        int currentIndex = stickerViews.indexOf(sticker);
                        if (currentIndex != stickerViews.size() - 1) {
                            stickerViews.add(stickerViews.remove(currentIndex));

                        }
                    }

                    @Override
                    public void delete() {
                        stickerViews.remove(sticker);
                        canvasFrame.removeView(sticker);
                    }

                    @Override
                    public void select(StickerView sticker) {
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);


                    }
                });
                canvasFrame.addView(sticker, new FrameLayout.LayoutParams(-1, -1));
                stickerViews.add(sticker);
                selectSticker(sticker);

            }
        });

    }

    /**
     * Same flow as setupHairGallery, over the 54 emoji drawables in stickerIds and the
     * stickerGallery.
     */
    private void setupStickerGallery() {
        loadEmojiIds();
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGallery.setAdapter(stickerAdapter);
        stickerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long row) {
                StickerView sticker = new StickerView(SuitEditActivity.this);
                selectedResource = stickerIds.get(position);
                sticker.setImageResource(selectedResource);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void bringToFront(StickerView sticker) {
                        int currentIndex = stickerViews.indexOf(sticker);
                        if (currentIndex != stickerViews.size() - 1) {
                            stickerViews.add(stickerViews.remove(currentIndex));

                        }
                    }

                    @Override
                    public void delete() {
                        stickerViews.remove(sticker);
                        canvasFrame.removeView(sticker);
                    }

                    @Override
                    public void select(StickerView sticker) {
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);


                    }
                });
                canvasFrame.addView(sticker, new FrameLayout.LayoutParams(-1, -1));
                stickerViews.add(sticker);
                selectSticker(sticker);

            }
        });

    }

    //init views, setup listeners
    private void initViews() {
        //image img
        photoImage = findViewById(R.id.image);
        // initViews runs before onCreate assigns photoBitmap, so the photo view is filled here
        // straight from BitmapHolder.photo.
        photoImage.setImageBitmap(BitmapHolder.photo);
        // Touch handling on the photo is on from the start. The lock switch later removes this
        // listener or attaches a new one.
        photoImage.setOnTouchListener(new ImageTouchListener());

        //blurred blurred imageview
        backgroundBlurView = findViewById(R.id.iv_background);
        // Loads the first background synchronously on the UI thread. It becomes the unblurred
        // source that the blur bar works from.
        backgroundBitmap = SuitEditActivity.loadAssetBitmap(this, "bg/bg_6.jpg");
        backgroundBlurView.setImageBitmap(backgroundBitmap);
        // top bar
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        eraserButton = findViewById(R.id.eraser);
        eraserButton.setOnClickListener(this);
        // The view that captureView draws when saving, children included, so every sticker added
        // to it ends up in the saved image.
        canvasFrame = findViewById(R.id.main_frame);

        //Image Overlay
        overlayFilterSeekBar = findViewById(R.id.overlayfilter_seekbar);
        overlaySeekBar = findViewById(R.id.overlay_seekbar);
        overlayImage = findViewById(R.id.overlayimage);
        suitList = findViewById(R.id.listsuit);
        // Vintage Save button
        vintageSaveButton = findViewById(R.id.vintagesaveimge);
        vintageSaveButton.setOnClickListener(this);
        // suit list
        HorizontalListView suitgallery = findViewById(R.id.suitlist);

        //bottom UI
        listFrame = findViewById(R.id.listframe);
        backgroundGallery = findViewById(R.id.framelist);
        glareGallery = findViewById(R.id.fmoverlay);
        capGallery = findViewById(R.id.fmcap);
        mustacheGallery = findViewById(R.id.fmmutch);
        gunGallery = findViewById(R.id.fmemoji);
        hairGallery = findViewById(R.id.fmbrath);
        overlayList = findViewById(R.id.overlay_list);
        stickerList = findViewById(R.id.liststicker);
        capList = findViewById(R.id.listcap);
        mustacheList = findViewById(R.id.listmutch);
        gunList = findViewById(R.id.listemoji);
        hairList = findViewById(R.id.listbrath);
        stickerGallery = findViewById(R.id.fmsticker);
        textButton = findViewById(R.id.text);
        TextView seekValue = findViewById(R.id.blurlevel);
        textButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);

        blurSeekContainer = findViewById(R.id.seekblur);
        blurSeekContainer.setOnClickListener(this);

        blurButton = findViewById(R.id.blur);
        blurButton.setOnClickListener(this);

        filterButton = findViewById(R.id.filter);
        filterButton.setOnClickListener(this);

        filterSeekContainer = findViewById(R.id.seekfilter);
        filterSeekContainer.setOnClickListener(this);

        opacityButton = findViewById(R.id.opacity);
        opacityButton.setOnClickListener(this);

        opacitySeekContainer = findViewById(R.id.seekopacity);
        opacitySeekContainer.setOnClickListener(this);

        // Starts the flip count at 0, so the first press makes it odd and shows the mirrored
        // photo.
        flipCount = 0;
        flipButton = findViewById(R.id.flipimg);
        flipButton.setOnClickListener(this);
        opacitySeek = findViewById(R.id.opacityseek);
        // Range 0..255 matches ImageView.setAlpha(int): 255 leaves the photo opaque, and 128 draws
        // it at about half opacity.
        opacitySeek.setMax(255);
        opacitySeek.setProgress(255);
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoImage.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        filterSeek = findViewById(R.id.filterseek);
        filterSeek.setProgress(0);
        // The bar's value only matters as zero or not zero. At 0 the tint is cleared; any other
        // value picks a new random colour, so each step of the bar rolls a new tint.
        filterSeek.setMax(50);
        filterSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Random random = new Random();

                if (progress == 0) {
                    backgroundBlurView.clearColorFilter();
                } else {
                    // nextInt(255) gives 0 to 254 per channel. MULTIPLY scales each background
                    // channel by that value over 255, so a channel of 127 roughly halves the
                    // pixel's channel, and 0 blacks it out.
                    int color = Color.rgb(random.nextInt(255),
                            random.nextInt(255),
                            random.nextInt(255));
                    backgroundBlurView.setColorFilter(new PorterDuffColorFilter(color,
                            PorterDuff.Mode.MULTIPLY));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        blurSeek = findViewById(R.id.blurseek);
        // Progress is used directly as the blur radius, 0 to 10.
        blurSeek.setMax(10);
        blurSeek.setProgress(0);
        blurSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // For 1..10, the background is blurred at full size (scale 1f) with radius equal
                // to progress. At 0, blurBitmap returns null, so the view briefly gets null and
                // the check below puts the unblurred bitmap back.
                if (backgroundBitmap != null) {
                    backgroundBlurView.setImageBitmap(blurBitmap(backgroundBitmap, 1f, progress));
                } else {
                    // With no background loaded yet, the bar reloads the asset at backgroundIndex
                    // and shows it unblurred. The next move of the bar then blurs it.
                    backgroundBitmap = loadAssetBitmap(SuitEditActivity.this, "bg/bg_" + backgroundIndex + ".jpg");
                    backgroundBlurView.setImageBitmap(backgroundBitmap);
                }
                if (progress == 0) {
                    backgroundBlurView.setImageBitmap(backgroundBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //listeners for buttons
        capButton = findViewById(R.id.cap);
        capButton.setOnClickListener(this);
        mustacheButton = findViewById(R.id.mutch);
        mustacheButton.setOnClickListener(this);
        gunButton = findViewById(R.id.emoji);
        gunButton.setOnClickListener(this);
        hairButton = findViewById(R.id.brath);
        hairButton.setOnClickListener(this);
        overlayButton = findViewById(R.id.overlay);
        overlayButton.setOnClickListener(this);

        bgButton = findViewById(R.id.bg);
        bgButton.setOnClickListener(this);
        saveButton = findViewById(R.id.savepic);
        saveButton.setOnClickListener(this);

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);

        // Load the slide-in animation
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);


        //Lock/Unlock listener

        lockLabel = findViewById(R.id.textlocksuit);
        lockSwitch = findViewById(R.id.switchButton);


        // When checked, a new ImageTouchListener is attached so touches reach the photo handler
        // again. When unchecked, the listener is set to null so the photo view ignores touch. The
        // label text follows the switch state.
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    photoImage.setOnTouchListener(new ImageTouchListener());
                    lockLabel.setText("Unlock Suit");

                }
                else{
                    photoImage.setOnTouchListener(null);
                    lockLabel.setText("Lock Suit");

                }
            }
        });


        backgroundGallery.setAdapter(backgroundAdapter);
        // Replaces the unblurred source, remembers its index and resets the blur bar to 0.
        // setProgress only calls the blur listener when the value actually changes; the new image
        // is already shown by the line above, so it also stays correct when the bar was already at
        // 0.
        backgroundGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
                backgroundBitmap = loadAssetBitmap(SuitEditActivity.this, "bg/bg_" + position + ".jpg");
                backgroundBlurView.setImageBitmap(backgroundBitmap);
                backgroundIndex = position;
                blurSeek.setProgress(0);
            }
        });

        glareGallery.setAdapter(glareAdapter);
        // Position 0..20 maps to overlay/glare_<position>.png, decoded on the UI thread and shown
        // in overlayImage.
        glareGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
                glareBitmap = loadAssetBitmap(SuitEditActivity.this, position == 0 ? "overlay/glare_0.png" : "overlay/glare_" + position + ".png");
                overlayImage.setImageBitmap(glareBitmap);
            }
        });


        // Same zero-or-random rule as the background filter bar, applied to overlayImage.
        overlayFilterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Random random = new Random();

                if (progress == 0) {
                    overlayImage.clearColorFilter();
                } else {
                    int color = Color.rgb(random.nextInt(255),
                            random.nextInt(255),
                            random.nextInt(255));
                    overlayImage.setColorFilter(new PorterDuffColorFilter(color,
                            PorterDuff.Mode.MULTIPLY));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Range 0..255 for ImageView.setAlpha(int), starting fully opaque.
        overlaySeekBar.setMax(255);
        overlaySeekBar.setProgress(255);
        overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                overlayImage.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        vignetteSeekLayout = findViewById(R.id.seekvignette);
        vignetteButton = findViewById(R.id.vignettebtn);
        vignetteButton.setOnClickListener(this);
        vignetteView = findViewById(R.id.imagevignetter);
        // FIT_IF_BIGGER from the image-zoom library scales down an image that is larger than the
        // view and leaves a smaller one at its own size. bringToFront then raises the vignette
        // view above its siblings.
        vignetteView.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        vignetteView.bringToFront();
        vignetteIntensitySeek = findViewById(R.id.intensityseek);
        vignetteIntensitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to intensity as progress*2 - 100: progress 0 gives -100, 50 gives
                // 0 and 100 gives 100. LoadVignetteTask applies the inverse when it syncs the bar.
                vignetteView.setVignetteIntensity((progress * 2) - 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        vignetteFeatherSeek = findViewById(R.id.featherseek);
        vignetteFeatherSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100, so 50 gives a feather of 0.5. LoadVignetteTask
                // multiplies by 100 to sync the bar back.
                vignetteView.setVignetteFeather(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        vignetteTintSeek = findViewById(R.id.colorseek);
        vignetteTintSeek.setProgress(0);
        vignetteTintSeek.setMax(50);
        // Same zero-or-random MULTIPLY tint rule as the other filter bars, applied to the vignette
        // view.
        vignetteTintSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Random random = new Random();
                if (progress == 0){
                    vignetteView.clearColorFilter();
                }
                else {
                    int color = Color.rgb(random.nextInt(255),
                            random.nextInt(255),
                            random.nextInt(255));
                    vignetteView.setColorFilter(new PorterDuffColorFilter(color,
                            PorterDuff.Mode.MULTIPLY));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        brightnessButton = findViewById(R.id.brightness);
        brightnessButton.setOnClickListener(this);
        brightnessSeekLayout = findViewById(R.id.seekbrightness);
        brightnessSeekLayout.setOnClickListener(this);
        TextView seekValueB = findViewById(R.id.brightness_label);
        brightnessSeek = findViewById(R.id.brightness_value);
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress over 100 becomes the colour-matrix saturation: 0 gives grayscale, 100
                // leaves colours as they are, and 50 gives half-saturated colours. This replaces
                // any earlier colour filter on the photo view.
                ColorMatrix colorMatrix = new ColorMatrix();
                float saturationLevel = progress / 100.0f;
                colorMatrix.setSaturation(saturationLevel);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                photoImage.setColorFilter(filter);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }


    /**
     * Type 1 flips vertically and type 2 flips horizontally; any other type returns null without
     * creating a bitmap. onClick passes only 2.
     */
    public static Bitmap flipBitmap(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else {
            if (type != 2) {
                return null;
            }
            matrix.preScale(-1.0f, 1.0f);
        }
        // Returns a new bitmap of the same size drawn through the mirror matrix, with filtering
        // on. src itself is left as it was.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Opens an asset, decodes it and closes the stream through try-with-resources. Returns null
     * when the asset is missing, and decodeStream also returns null for data it cannot decode, so
     * callers can get null either way.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException ex) {
            return null;
        }
    }

    private Bitmap createCompositeBitmap() {
        // Sizes the output from the photo: a 1000x800 photo gives an 800x560 bitmap. The photo is
        // then scaled into a 900x720 rectangle at the origin, so whatever falls past 800 across
        // and 560 down is clipped.
        Bitmap backgroundResult = Bitmap.createBitmap((int) (photoWidth * .8), (int) (photoHeight * .7), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundResult);
        // A null source rectangle means the whole of photoBitmap is scaled into the destination
        // rectangle.
        canvas.drawBitmap(photoBitmap, null, new Rect(0, 0, (int) (photoWidth * .9), (int) (photoHeight * .9)), new Paint());
        return backgroundResult;
    }

    /**
     * Draws the view at its current laid-out size, so the view needs a non-zero width and height,
     * or createBitmap throws. Call it on the UI thread; cropToAlpha trims the result.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;

    }

    /**
     * Shows the save dialog in its progress state, captures canvasFrame with all stickers, and
     * writes it as a JPEG. It then switches the dialog to its done state, or closes it with a
     * toast when the write failed. The dialog is not cancelable, so its confirm button is the way
     * out.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in onPreExecute on the UI thread and read in doInBackground. AsyncTask runs
         * onPreExecute first, so the capture exists before the background work starts.
         */
        Bitmap frameBitmap;

        @Override
        protected Void doInBackground(Void... voids) {
            // Trim the capture to its visible content; null for a frame with nothing visible
            BitmapHolder.canvasCapture = cropToAlpha(frameBitmap);
            // Save the captured bitmap to a file
            saveBitmapToFile(BitmapHolder.canvasCapture);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // saveBitmapToFile leaves imagePath null when the write threw. That includes an empty
            // frame: cropToAlpha returns null, and compress on null throws inside that method's
            // try.
            if (BitmapHolder.imagePath == null) {
                saveDialog.dismiss();
                Toast.makeText(SuitEditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            saveDoneLayout.setVisibility(View.VISIBLE);
            saveProgressLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveProgressLayout.setVisibility(View.VISIBLE);
            saveDoneLayout.setVisibility(View.GONE);
            saveDialog.show();
            // The view is drawn here because drawing has to happen on the UI thread. onClick has
            // already cleared sticker edit state and hidden the panels before the task ran.
            frameBitmap = captureView(canvasFrame);
        }
    }

    /**
     * Returns a horizontal mirror image without filtering. The copy's density is set to
     * DENSITY_DEFAULT (160), so density-scaled drawing treats it as mdpi. The source bitmap is not
     * changed.
     */
    private Bitmap mirrorBitmap(Bitmap originalBitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);

        Bitmap mirroredBitmap = Bitmap.createBitmap(originalBitmap,
                0, 0,
                originalBitmap.getWidth(), originalBitmap.getHeight(),
                matrix, false);
        mirroredBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return mirroredBitmap;
    }


    /**
     * Writes the bitmap as a quality-100 JPEG into a folder named after the app under external
     * storage. It records the path in BitmapHolder.imagePath (null when the write fails) and asks
     * the media scanner to index the file.
     */
    private void saveBitmapToFile(Bitmap savedBitmap) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        // Builds the folder as <external storage>/<app name>. mkdirs ignores a folder that already
        // exists; if it cannot create the folder, the stream below throws and the catch clears
        // imagePath.
        File directory = new File(sdcardDir.getAbsolutePath() + "/" + getString(R.string.app_name));
        directory.mkdirs();
        // The name has one-second resolution, so two saves within the same second use the same
        // file name and the second overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File outFile = new File(directory, timeStamp + ".jpeg");

        String scanPath = "file://" + sdcardDir.getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + timeStamp + ".jpeg";
        // Set before the write; the catch below clears it when the write fails.
        BitmapHolder.imagePath = sdcardDir.getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + timeStamp + ".jpeg";

        try (FileOutputStream out = new FileOutputStream(outFile)) {
            // Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so the
            // transparent areas left inside the cropped frame are stored without transparency.
            savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so gallery apps can list it. This only
            // runs when the write did not throw.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(scanPath))));


        } catch (Exception e) {
            // Catches any Exception, including a NullPointerException from a null bitmap. It
            // clears the path so onPostExecute shows the failure toast, and removes any partial
            // file.
            e.printStackTrace();
            BitmapHolder.imagePath = null;
            outFile.delete();
        }

    }


    /**
     * Rebuilds hairIds with 31 drawable ids in gallery order, read by setupHairGallery.
     */
    private void loadHairIds() {
        hairIds = new ArrayList<>();
        hairIds.add(R.drawable.hair_1);
        hairIds.add(R.drawable.hair_2);
        hairIds.add(R.drawable.hair_3);
        hairIds.add(R.drawable.hair_4);
        hairIds.add(R.drawable.hair_5);
        hairIds.add(R.drawable.hair_6);
        hairIds.add(R.drawable.hair_7);
        hairIds.add(R.drawable.hair_8);
        hairIds.add(R.drawable.hair_9);
        hairIds.add(R.drawable.hair_10);
        hairIds.add(R.drawable.hair_11);
        hairIds.add(R.drawable.hair_12);
        hairIds.add(R.drawable.hair_13);
        hairIds.add(R.drawable.hair_14);
        hairIds.add(R.drawable.hair_15);
        hairIds.add(R.drawable.hair_16);
        hairIds.add(R.drawable.hair_17);
        hairIds.add(R.drawable.hair_18);
        hairIds.add(R.drawable.hair_19);
        hairIds.add(R.drawable.hair_20);
        hairIds.add(R.drawable.hair_21);
        hairIds.add(R.drawable.hair_22);
        hairIds.add(R.drawable.hair_23);
        hairIds.add(R.drawable.hair_24);
        hairIds.add(R.drawable.hair_25);
        hairIds.add(R.drawable.hair_26);
        hairIds.add(R.drawable.hair_27);
        hairIds.add(R.drawable.hair_28);
        hairIds.add(R.drawable.hair_29);
        hairIds.add(R.drawable.hair_30);
        hairIds.add(R.drawable.hair_31);


    }


    /**
     * Rebuilds capIds with 25 drawable ids in gallery order, read by setupCapGallery.
     */
    private void loadCapIds() {
        capIds = new ArrayList<>();
        capIds.add(R.drawable.cap_1);
        capIds.add(R.drawable.cap_2);
        capIds.add(R.drawable.cap_3);
        capIds.add(R.drawable.cap_4);
        capIds.add(R.drawable.cap_5);
        capIds.add(R.drawable.cap_6);
        capIds.add(R.drawable.cap_7);
        capIds.add(R.drawable.cap_8);
        capIds.add(R.drawable.cap_9);
        capIds.add(R.drawable.cap_10);
        capIds.add(R.drawable.cap_11);
        capIds.add(R.drawable.cap_12);
        capIds.add(R.drawable.cap_13);
        capIds.add(R.drawable.cap_14);
        capIds.add(R.drawable.cap_15);
        capIds.add(R.drawable.cap_16);
        capIds.add(R.drawable.cap_17);
        capIds.add(R.drawable.cap_18);
        capIds.add(R.drawable.cap_19);
        capIds.add(R.drawable.cap_20);
        capIds.add(R.drawable.cap_21);
        capIds.add(R.drawable.cap_22);
        capIds.add(R.drawable.cap_23);
        capIds.add(R.drawable.cap_24);
        capIds.add(R.drawable.cap_25);

    }


    /**
     * Finds the smallest rectangle holding every pixel with non-zero alpha and returns that region
     * as a new bitmap. It returns null when every pixel is fully transparent. It reads one pixel
     * at a time, so its cost grows with width times height.
     */
    Bitmap cropToAlpha(Bitmap pCrop) {
        final int maxWidth = pCrop.getWidth();
        final int maxHeight = pCrop.getHeight();

        // The minimums start past the last index and the maximums start at -1. If no pixel has any
        // alpha, maxX stays below minX and the null branch below is taken.
        int minX = maxWidth;
        int minY = maxHeight;
        int maxX = -1;
        int maxY = -1;
        int currentAlpha = 0;

        for (int y = 0; y < pCrop.getHeight(); y++) {
            for (int x = 0; x < pCrop.getWidth(); x++) {
                /* find all necessary extrema */
                currentAlpha = (pCrop.getPixel(x, y) >> 24) & 255;
                if (currentAlpha > 0) {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY)) {
            /* Bitmap completely transparent -> return null */
            return null;
        } else {
            // return the cropped bitmap
            return Bitmap.createBitmap(pCrop, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
        }
    }

    /**
     * Hides the sticker, suit, overlay, background and seek-bar panels before the text screen
     * opens or a save starts. The vignette and brightness panels are left as they are.
     */
    public void hidePanels() {
        suitList.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        overlayList.setVisibility(View.GONE);
        listFrame.setVisibility(View.GONE);
        capList.setVisibility(View.GONE);
        hairList.setVisibility(View.GONE);
        gunList.setVisibility(View.GONE);
        mustacheList.setVisibility(View.GONE);
        blurSeekContainer.setVisibility(View.GONE);
        filterSeekContainer.setVisibility(View.GONE);
        opacitySeekContainer.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only requestCode is checked, so each branch runs whatever resultCode the returning
        // screen sent. The text branch relies on its extra being present instead.
        switch (requestCode) {
            case REQUEST_CODE_EDITED_IMAGE:


                // Rebuilds the composite and sets the photo view back to photoBitmap. The mirrored
                // bitmap returned by mirrorBitmap is not stored.
                resultBitmap = createCompositeBitmap();
                mirrorBitmap(resultBitmap);
                resetPhotoImage();


                break;
            case REQUEST_CODE_EDITED_TEXT:

                // Expects a file path under the "text_path" extra. An absent or empty path is
                // ignored; otherwise the file is decoded and, when decoding gives a bitmap, added
                // as a new sticker.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                    String imgPath = data.getStringExtra("text_path");
                    if (imgPath != null && imgPath.length() != 0) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                            if (bitmap != null) {
                                addBitmapSticker(bitmap);
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called. Instead Main_Screen is started with FLAG_ACTIVITY_CLEAR_TOP, which
        // finishes the activities above an existing Main_Screen in the task, this one included.
        // The static photoBitmap is cleared first.
        Intent i = new Intent(SuitEditActivity.this, Main_Screen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        photoBitmap = null;
        startActivity(i);
    }


    @Override
    public void onClick(View v) {


        // Dispatches on the view id. Each panel branch toggles its own panel, and opening a panel
        // hides the others that branch lists and plays slideInAnimation on it. Every branch ends
        // in return.
        int id = v.getId();
        // Same exit as onBackPressed: clear photoBitmap and go back to Main_Screen with
        // FLAG_ACTIVITY_CLEAR_TOP.
        if (id == R.id.back) {
            Intent i = new Intent(SuitEditActivity.this, Main_Screen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoBitmap = null;
            startActivity(i);
            return;
        } else if (id == R.id.eraser) {
            Intent eraseSt = new Intent(SuitEditActivity.this, EraseActivity.class);
            // The eraser screen's result comes back in onActivityResult under
            // REQUEST_CODE_EDITED_IMAGE.
            startActivityForResult(eraseSt, REQUEST_CODE_EDITED_IMAGE);
            return;
        } else if (id == R.id.text) {
            // Sticker edit state is cleared and the panels are hidden before the text screen
            // opens. The image it returns arrives under REQUEST_CODE_EDITED_TEXT.
            editListener.clearEditState();
            hidePanels();
            Intent textSt = new Intent(this, TextActivity.class);
            startActivityForResult(textSt, REQUEST_CODE_EDITED_TEXT);
            return;
        } else if (id == R.id.sticker) {
            // Closes the sticker panel if it is open. Otherwise it opens it and hides every other
            // panel plus the vignette view. The gallery is rebuilt on every press, whether the
            // panel opens or closes.
            if (stickerList.getVisibility() == View.VISIBLE) {
                stickerList.setVisibility(View.GONE);
            } else {
                stickerList.setVisibility(View.VISIBLE);
                stickerList.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);
            }
            setupStickerGallery();
            editListener.clearEditState();
            return;
        } else if (id == R.id.blur) {
            // Opens the blur bar and hides the other panels and the vignette view; a second press
            // closes the bar. No sticker state changes here.
            if (blurSeekContainer.getVisibility() != View.VISIBLE) {
                blurSeekContainer.setVisibility(View.VISIBLE);
                blurSeekContainer.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);
                return;
            }
            blurSeekContainer.setVisibility(View.GONE);
            return;
        } else if (id == R.id.filter) {
            if (filterSeekContainer.getVisibility() != View.VISIBLE) {
                filterSeekContainer.setVisibility(View.VISIBLE);
                filterSeekContainer.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);
                return;
            }
            filterSeekContainer.setVisibility(View.GONE);
            return;
        } else if (id == R.id.opacity) {
            if (opacitySeekContainer.getVisibility() != View.VISIBLE) {
                opacitySeekContainer.setVisibility(View.VISIBLE);
                opacitySeekContainer.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);
                return;
            }
            opacitySeekContainer.setVisibility(View.GONE);
            return;
        } else if (id == R.id.flipimg) {
            // Trace: the first press makes flipCount 1 and shows the mirrored photo. Later presses
            // make it 2 (unflipped), 3 (mirrored), and so on. Each mirrored copy is made fresh
            // from BitmapHolder.photo, so flips never stack.
            if (firstFlip) {
                flipCount++;
                photoImage.setImageBitmap(flipBitmap(BitmapHolder.photo, 2));


                firstFlip = false;
            } else {

                flipCount++;

                if (flipCount % 2 == 0) {  // 0 2 4 6  . . .
                    photoImage.setImageBitmap(BitmapHolder.photo);
                } else { // 1 3 5 7 . . .
                    photoImage.setImageBitmap(flipBitmap(BitmapHolder.photo, 2));

                }
            }
            return;
        } else if (id == R.id.cap) {
            // Toggles the cap panel like the sticker branch, then rebuilds the cap gallery and
            // clears sticker edit state.
            if (capList.getVisibility() == View.VISIBLE) {
                capList.setVisibility(View.GONE);
            } else {
                capList.setVisibility(View.VISIBLE);
                capList.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);
            }
            setupCapGallery();
            editListener.clearEditState();
            return;
        } else if (id == R.id.mutch) {
            // Toggles the mustache panel, rebuilds its gallery and clears sticker edit state.
            if (mustacheList.getVisibility() == View.VISIBLE) {
                mustacheList.setVisibility(View.GONE);
            } else {
                mustacheList.setVisibility(View.VISIBLE);
                mustacheList.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);

            }
            setupMustacheGallery();
            editListener.clearEditState();
            return;
        } else if (id == R.id.emoji) {
            // The emoji id opens gunList and rebuilds the gun gallery, then clears sticker edit
            // state.
            if (gunList.getVisibility() == View.VISIBLE) {
                gunList.setVisibility(View.GONE);
            } else {
                gunList.setVisibility(View.VISIBLE);
                gunList.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);

            }
            setupGunGallery();
            editListener.clearEditState();
            return;
        } else if (id == R.id.brath) {
            // The brath id opens hairList and rebuilds the hair gallery, then clears sticker edit
            // state.
            if (hairList.getVisibility() == View.VISIBLE) {
                hairList.setVisibility(View.GONE);
            } else {
                hairList.setVisibility(View.VISIBLE);
                hairList.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);
            }
            setupHairGallery();
            editListener.clearEditState();

            return;


        } else if (id == R.id.overlay) {
            // Clears sticker edit state before toggling the glare overlay panel. The overlay
            // gallery was wired once in initViews, so it is not rebuilt here.
            editListener.clearEditState();
            if (overlayList.getVisibility() == View.VISIBLE) {
                overlayList.setVisibility(View.GONE);
            } else {
                overlayList.setVisibility(View.VISIBLE);
                overlayList.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);
            }
            return;
        } else if (id == R.id.bg) {
            // listFrame holds the background gallery. Opening it hides the other panels and the
            // vignette view.
            if (listFrame.getVisibility() == View.VISIBLE) {
                listFrame.setVisibility(View.GONE);
            } else {
                listFrame.setVisibility(View.VISIBLE);
                listFrame.startAnimation(slideInAnimation);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);
            }
            editListener.clearEditState();
            return;
        } else if (id == R.id.vignettebtn) {
            // The panel and the vignette view are shown or hidden together. The asset load runs on
            // every press, so each press also resets the view's image and re-syncs both vignette
            // bars.
            if (vignetteSeekLayout.getVisibility() == View.VISIBLE) {
                vignetteSeekLayout.setVisibility(View.GONE);
                vignetteView.setVisibility(View.GONE);
            } else {
                vignetteSeekLayout.setVisibility(View.VISIBLE);
                vignetteSeekLayout.startAnimation(slideInAnimation);
                vignetteView.setVisibility(View.VISIBLE);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);
            }
            new LoadVignetteTask().execute("transparentimg.png");
            return;
        } else if (id == R.id.brightness) {
            // Opening the brightness panel also makes the vignette view visible, and closing the
            // panel leaves that view as it is.
            if (brightnessSeekLayout.getVisibility() == View.VISIBLE) {
                brightnessSeekLayout.setVisibility(View.GONE);
            } else {
                brightnessSeekLayout.setVisibility(View.VISIBLE);
                brightnessSeekLayout.startAnimation(slideInAnimation);
                vignetteView.setVisibility(View.VISIBLE);
                suitList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                listFrame.setVisibility(View.GONE);
                capList.setVisibility(View.GONE);
                hairList.setVisibility(View.GONE);
                gunList.setVisibility(View.GONE);
                mustacheList.setVisibility(View.GONE);
                blurSeekContainer.setVisibility(View.GONE);
                filterSeekContainer.setVisibility(View.GONE);
                opacitySeekContainer.setVisibility(View.GONE);


            }
            return;
        } else if (id == R.id.vintagesaveimge) {
            // Both save buttons run the same steps: clear sticker edit state, hide the panels,
            // then start a new SaveImageTask.
            editListener.clearEditState();
            hidePanels();
            new SaveImageTask().execute();
            return;
        } else if (id == R.id.savepic) {
            editListener.clearEditState();
            hidePanels();
            new SaveImageTask().execute();
            return;
        } else {
            // Ids with no branch, such as the seek containers registered in initViews, do nothing.
            return;
        }
    }

    // class for loading the vignette image bitmap and applying it to the imageview
    class LoadVignetteTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Runs off the UI thread. If the asset cannot be opened, the stack trace is printed and
         * null is returned, and onPostExecute then sets a null image.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap overlay = null;
            InputStream istr;
            try {
                // get input stream
                istr = getResources().getAssets().open(strings[0]);

                // load image as Bitmap
                overlay = BitmapFactory.decodeStream(istr);

                // close input stream
                istr.close();

            } catch (IOException e) {
                e.printStackTrace();
            }


            return overlay;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // store loaded bitmap
            vignetteBitmap = result;

            // apply to ImageViewVignette
            vignetteView.setImageBitmap(result);

            // set progress bar value for intensity based on the initial value set in the View
            int progressValue = (vignetteView.getVignetteIntensity() + 100) / 2;
            Log.d(TAG, "intensity: " + progressValue);
            // setProgress calls the intensity listener when the value changes, and the listener
            // writes progress*2 - 100 back. For example, intensity 37 gives progress 68, which
            // sets 36, so odd intensities move down by one.
            vignetteIntensitySeek.setProgress(progressValue);

            // set progress bar value for feather based on the initial value set in the View
            float featherAmt = vignetteView.getVignetteFeather();

            // The cast truncates, so a feather of 0.456 gives progress 45. The feather listener
            // then writes back 0.45.
            vignetteFeatherSeek.setProgress((int) (featherAmt * 100));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit_edit);

        // get the full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        // photoBitmap has to be assigned before its size is read, and the size before
        // createCompositeBitmap uses it. Saving and the eraser result both depend on these fields.
        photoBitmap = BitmapHolder.photo;
        photoWidth = photoBitmap.getWidth();
        photoHeight = photoBitmap.getHeight();
        setupSaveDialog();
        resultBitmap = createCompositeBitmap();
        mirrorBitmap(resultBitmap);
        resetPhotoImage();

        // FB Banner Ad
        bannerAdView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        AdListener adsListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Banner ad failed to load, try loading AdMob banner
                final com.google.android.gms.ads.AdView adMobBanner = new com.google.android.gms.ads.AdView(SuitEditActivity.this);
                adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adMobBanner.setAdUnitId(getResources().getString(R.string.admob_banner));
                adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Same banner_container id as in onAdLoaded below, written with the fully
                        // qualified R class.
                        LinearLayout bannerContainer = findViewById(fenrabex.photoeditor.cutpastephotosuit.R.id.banner_container);
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(adMobBanner);
                    }
                });
                adMobBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LinearLayout bannerContainer = findViewById(R.id.banner_container);
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged
            }
        };
        AdView.AdViewLoadConfig loadAdConfig = bannerAdView.buildLoadAdConfig()
                .withAdListener(adsListener)
                .build();
        bannerAdView.loadAd(loadAdConfig);

        // FB Interstitial Ad
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interestial));
        InterstitialAdListener fbInterstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial ad dismissed, start the desired activity
                startActivity(new Intent(SuitEditActivity.this, Share_Activity.class));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load, try loading AdMob interstitial
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(SuitEditActivity.this);
                admobInterstitial.setAdUnitId(getString(R.string.admob_Interstitial));
                admobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Interstitial ad dismissed, start the desired activity
                        startActivity(new Intent(SuitEditActivity.this, Share_Activity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // Load the interstitial ad
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(fbInterstitialListener)
                .build());
    }


    @Override
    protected void onDestroy() {
        // Releases the banner and the interstitial when the activity goes away.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    // Stack blur on a scaled, mutable copy of the source; returns null for a radius below 1
    public Bitmap blurBitmap(Bitmap source, float scaleFactor, int blurRadius) {
        // Output size is the source size times scaleFactor, rounded. The only caller in this class
        // passes 1f, so the size stays the same.
        int width = Math.round(source.getWidth() * scaleFactor);
        int height = Math.round(source.getHeight() * scaleFactor);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, width, height, false);

        // createScaledBitmap can hand back the source itself when the size does not change. The
        // mutable copy keeps the source unchanged, and setPixels needs a mutable bitmap.
        Bitmap newBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);

        // A radius below 1 returns null before any pixel work. The blur listener relies on this at
        // progress 0 and puts the unblurred bitmap back itself.
        if (blurRadius < 1) {
            return null;
        }

        int w = newBitmap.getWidth();
        int h = newBitmap.getHeight();

        int[] pix = new int[w * h];
        newBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // Window width in pixels: radius 3 covers 7 pixels, the centre plus 3 on each side.
        int div = blurRadius + blurRadius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        // The weights sum to (radius+1)^2, so dv turns a weighted channel sum into an average by
        // table lookup. For radius 2 the weights are 1,2,3,2,1 (sum 9), and the table has 256*9
        // entries to cover the largest sum, 255*9.
        int[] dv = new int[256 * ((blurRadius + 1) * (blurRadius + 1))];
        for (int i = 0; i < dv.length; i++) {
            dv[i] = i / ((blurRadius + 1) * (blurRadius + 1));
        }

        // Circular buffer holding the RGB values of the div pixels currently in the window.
        // stackpointer marks the centre entry.
        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rsum, gsum, bsum;
        int p, yp, yi = 0, yw = 0;
        // Caches the index of the pixel that enters the window at each step. It is filled on the
        // first row or column and reused for the rest, with the index clamped to the last pixel.
        int[] stackIndex = new int[Math.max(w, h)];

        int rinsum, ginsum, binsum;
        int routsum, goutsum, boutsum;

        // First pass: blurs each row horizontally into the r, g and b arrays and leaves pix
        // unchanged.
        for (int y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

            for (int i = -blurRadius; i <= blurRadius; i++) {
                // Indices before the start are clamped to 0 and indices past the end to wm, so the
                // edge pixels repeat to fill the window.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + blurRadius];
                sir[0] = (p & 0xFF0000) >> 16;
                sir[1] = (p & 0x00FF00) >> 8;
                sir[2] = (p & 0x0000FF);
                // Triangular weight: radius+1 at the centre, falling by 1 per step out to 1 at the
                // window's ends.
                int rbs = blurRadius + 1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // Pixels right of the centre go into the in-sums. The centre and the pixels left
                // of it go into the out-sums, whose weights fall as the window moves on.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = blurRadius;

            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Moving one pixel lowers every weight on the outgoing side by 1, so subtracting
                // the out-sum updates the weighted sum. The oldest stack entry then leaves the
                // out-sum and its slot is reused.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = stackpointer - blurRadius + div;
                sir = stack[stackstart % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (y == 0) {
                    stackIndex[x] = Math.min(x + blurRadius + 1, wm);
                }
                p = pix[yw + stackIndex[x]];
                sir[0] = (p & 0xFF0000) >> 16;
                sir[1] = (p & 0x00FF00) >> 8;
                sir[2] = (p & 0x0000FF);
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                // Adding the in-sum raises every incoming weight by 1, including the pixel that
                // just entered. The new centre entry then moves from the in-sum to the out-sum.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
        }
        // Second pass: blurs each column of the row-blurred arrays vertically and writes the
        // result back into pix.
        for (int x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top; max(0, yp) below clamps those rows to row 0.
            yp = -blurRadius * w;
            for (int i = -blurRadius; i <= blurRadius; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + blurRadius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                int rbs = blurRadius + 1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = blurRadius;
            for (int y = 0; y < h; y++) {
                // Keeps each pixel's original alpha byte and replaces only its RGB channels with
                // the averaged values.
                pix[yi] = (pix[yi] & 0xFF000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = stackpointer - blurRadius + div;
                sir = stack[stackstart % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    // Same cached-index scheme as the row pass, but as row offsets (row times w),
                    // clamped to the last row.
                    stackIndex[y] = Math.min(y + blurRadius + 1, hm) * w;
                }
                p = x + stackIndex[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi += w;
            }
        }

        // Writes the blurred pixels into the mutable copy and returns it. The caller keeps the
        // unblurred source.
        newBitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return newBitmap;
    }


    //adds a bitmap as a sticker
    public void addBitmapSticker(Bitmap resource) {
        // A null bitmap is ignored; onActivityResult also skips null decodes before calling here.
        if (resource == null) {
            return;
        }
        try {
            StickerView sticker = new StickerView(SuitEditActivity.this);
            sticker.setBitmap(resource);
            sticker.setOperationListener(new StickerView.OperationListener() {

                // Left empty, so stickers added here keep their place in stickerViews.
                @Override
                public void bringToFront(StickerView sticker) {

                }

                @Override
                public void delete() {
                    stickerViews.remove(sticker);
                    canvasFrame.removeView(sticker);

                }

                @Override
                public void select(StickerView sticker) {
                    // Moves edit state to this sticker and sets stickerEdited.
                    activeSticker.setInEdit(false);
                    activeSticker = sticker;
                    stickerEdited = true;
                    activeSticker.setInEdit(true);


                }
            });
            // canvasFrame is a FrameLayout, which converts these params into its own type when the
            // view is added and keeps the MATCH_PARENT sizes, so the sticker covers the whole
            // frame like the gallery stickers.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            canvasFrame.addView(sticker, lp);
            stickerViews.add(sticker);
            // Makes the new sticker active right away, clearing edit state on the previous one.
            selectSticker(sticker);

        } catch (Exception e) {
        }
    }
}
