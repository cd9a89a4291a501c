/*
 * Strip adapter with no behaviour of its own; StickerAdapter shows each drawable id.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

public class HairAdapter extends StickerAdapter {

    public HairAdapter(Context context, ArrayList<Integer> ids) {
        super(context, ids);
    }
}
