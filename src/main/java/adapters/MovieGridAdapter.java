/*
 * Renders a list of stream JSONObjects as fixed-height, focusable text cells that show each
 * object's name. The list belongs to its owner (loadedItems in the load callbacks), which appends
 * pages to it and then calls notifyDataSetChanged.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

public class MovieGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is a raw list, so every element must be a JSONObject or the cast in onBindViewHolder
     * throws. A missing name shows as "" through optString.
     */
    public final ArrayList items;

    public MovieGridAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        // Converts 120 dp to pixels with the screen density; for example, density 2.0 gives 240
        // px.
        cell.setHeight((int) (120 * parent.getResources().getDisplayMetrics().density));
        cell.setBackgroundResource(android.R.drawable.list_selector_background);
        cell.setFocusable(true);
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(((JSONObject) items.get(position)).optString("name"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
