/*
 * Strip adapter that only forwards its context and id list to StickerAdapter.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

public class MustacheAdapter extends StickerAdapter {

    public MustacheAdapter(Context context, ArrayList<Integer> ids) {
        super(context, ids);
    }
}
