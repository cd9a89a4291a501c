package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import fenrabex.photoeditor.cutpastephotosuit.R;

/**
 * Shows each drawable id of the list as a thumbnail in a strip. The cap, gun, hair and
 * mustache strips use it as it is.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> ids;

    public StickerAdapter(Context context, ArrayList<Integer> ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView v = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
        v.setImageResource(ids.get(position));
        return v;
    }
}
