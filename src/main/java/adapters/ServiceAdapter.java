package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import fenrabex.photoeditor.cutpastephotosuit.OtherFile.ItemClickListener;
import fenrabex.photoeditor.cutpastephotosuit.OtherFile.ServiceItem;
import fenrabex.photoeditor.cutpastephotosuit.R;

/**
 * The more-apps grid: each item's name and icon; a tap calls the listener.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {
    private final ArrayList<ServiceItem> items;
    private final ItemClickListener listener;
    private final RequestQueue queue;
    private static RequestQueue sharedQueue;

    public ServiceAdapter(Context context, ArrayList<ServiceItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        queue = sharedQueue(context);
    }

    /** One queue for every icon grid, so each new adapter starts no more dispatcher threads. */
    static RequestQueue sharedQueue(Context context) {
        if (sharedQueue == null) sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        return sharedQueue;
    }

    /**
     * Volley fetches and decodes the icon on its own threads and delivers it on the main thread.
     * The tag keeps a late icon out of a view that has since been reused for another item.
     */
    public static void loadIcon(RequestQueue queue, final String url, final ImageView image) {
        image.setImageDrawable(null);
        image.setTag(url);
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (image.getTag() == url) {
                    image.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ServiceItem item = items.get(position);
        holder.name.setText(item.getName());
        loadIcon(queue, item.getIcon(), holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.service_name);
            icon = v.findViewById(R.id.service_icon);
        }
    }
}
