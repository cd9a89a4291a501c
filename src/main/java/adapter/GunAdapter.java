/*
 * Strip adapter that passes its context and drawable ids straight to StickerAdapter.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

public class GunAdapter extends StickerAdapter {

    public GunAdapter(Context context, ArrayList<Integer> ids) {
        super(context, ids);
    }
}
