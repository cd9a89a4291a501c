/*
 * Callback reporting a tapped item's view and its list position.
 */
package fenrabex.photoeditor.cutpastephotosuit.OtherFile;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
