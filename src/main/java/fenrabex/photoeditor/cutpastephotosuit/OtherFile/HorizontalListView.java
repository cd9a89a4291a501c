package fenrabex.photoeditor.cutpastephotosuit.OtherFile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A strip that shows its adapter's items in one row, scrolled sideways, and reports a tapped item
 * to its OnItemClickListener. The framework's Gallery already does this.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
