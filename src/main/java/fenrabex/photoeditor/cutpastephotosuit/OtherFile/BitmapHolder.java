package fenrabex.photoeditor.cutpastephotosuit.OtherFile;

import android.graphics.Bitmap;

/**
 * Carries the pictures, and the saved picture's path, from one screen to the next.
 */
public class BitmapHolder {
    // The photo chosen on Main_Screen, shown by ImageActivity.
    public static Bitmap photoBitmap;
    // ImageActivity's capture of its frame, read by EraseActivity; null when nothing visible was drawn.
    public static Bitmap resultBitmap;
    // The erased cut-out that SuitEditActivity edits.
    public static Bitmap photo;
    // SuitEditActivity's capture of its canvas.
    public static Bitmap canvasCapture;
    // The saved picture's path: SuitEditActivity writes it and Share_Activity shows and shares it.
    public static String imagePath;
}
