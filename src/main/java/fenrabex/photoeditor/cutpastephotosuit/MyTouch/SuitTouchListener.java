package fenrabex.photoeditor.cutpastephotosuit.MyTouch;

// The suit layer moves and pinch-scales exactly like the photo.
public class SuitTouchListener extends ImageTouchListener {
}
