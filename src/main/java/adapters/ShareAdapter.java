/*
 * Fills a grid with one item_service cell per ShareItem, shows its name and loads its icon URL
 * through ServiceAdapter's shared Volley queue, and reports a tapped cell's position to the
 * listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

import fenrabex.photoeditor.cutpastephotosuit.OtherFile.ShareItem;
import fenrabex.photoeditor.cutpastephotosuit.R;

/**
 * The share screen's services grid: name and icon per cell, like ServiceAdapter's rows.
 */
public class ShareAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ShareItem> items;
    private final OnItemClickListener listener;
    private final RequestQueue queue;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ShareAdapter(Context context, ArrayList<ShareItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Reuses the queue ServiceAdapter created, so this grid starts no dispatcher threads of
        // its own.
        queue = ServiceAdapter.sharedQueue(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old name, icon and click listener until the lines below
        // overwrite all three.
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_service, parent, false);
        ShareItem item = items.get(position);
        ((TextView) v.findViewById(R.id.service_name)).setText(item.getName());
        // loadIcon clears the old icon and retags the view with this URL, so a late response for
        // the cell's previous item is dropped.
        ServiceAdapter.loadIcon(queue, item.getIcon(), v.findViewById(R.id.service_icon));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaced on every getView, so a reused cell reports its current position.
                listener.onItemClick(position);
            }
        });
        return v;
    }
}
