/*
 * Shows an animated splash for 3.5 seconds, then opens Service_Activity when a network is
 * connected or Main_Screen otherwise, and finishes so the splash leaves the back stack.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import fenrabex.photoeditor.cutpastephotosuit.R;

public class Splash_Screen_Activity extends AppCompatActivity {
    ImageView suitSymbolView, nameTagView;
    Handler handler;

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Requires a connected network; one that is still connecting counts as offline here.
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Hides the status bar while the splash is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        suitSymbolView = findViewById(R.id.suit_symbols);
        nameTagView = findViewById(R.id.nametagsymbol);

        Animation nameTagAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fad_rotate);
        // Each view gets its own Animation instance from the same resource, so the two run
        // independently.
        Animation suitSymbolAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fad_rotate);
        suitSymbolView.startAnimation(suitSymbolAnimation);
        nameTagView.startAnimation(nameTagAnimation);


        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked when the delay ends, not when the splash starts.
                if (isOnline()) {
                    startActivity(new Intent(Splash_Screen_Activity.this, Service_Activity.class));
                }else {
                    startActivity(new Intent(Splash_Screen_Activity.this, Main_Screen.class));
                }
                finish();
            }
        }, 3500);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
