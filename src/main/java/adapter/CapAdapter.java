/*
 * Sticker strip adapter that adds nothing to StickerAdapter's own behaviour.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

public class CapAdapter extends StickerAdapter {

    public CapAdapter(Context context, ArrayList<Integer> ids) {
        super(context, ids);
    }
}
