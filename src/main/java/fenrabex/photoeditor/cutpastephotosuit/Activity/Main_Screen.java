/*
 * Lets the user pick an image from the media store, decodes it into BitmapHolder.photoBitmap and
 * opens ImageActivity only when decoding gave a bitmap.
 */
package fenrabex.photoeditor.cutpastephotosuit.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import fenrabex.photoeditor.cutpastephotosuit.OtherFile.BitmapHolder;
import fenrabex.photoeditor.cutpastephotosuit.R;

public class Main_Screen extends Activity {
    /**
     * Request code that onActivityResult checks to recognise the pick result.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        findViewById(R.id.choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK over external images, narrowed to image MIME types.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the user here.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try {
            // A missing or unreadable URI throws FileNotFoundException, an IOException, and the
            // user stays here.
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for data it cannot decode; that null is stored as is.
            BitmapHolder.photoBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            return;
        }
        // The null check keeps ImageActivity from opening without a photo.
        if (BitmapHolder.photoBitmap != null) startActivity(new Intent(this, ImageActivity.class));
    }
}
