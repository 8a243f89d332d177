/*
 * Shows categories as padded text rows in a RecyclerView, highlights the row at `selected` and
 * sends each click's adapter position to RefreshCallback.onRefresh. select() stores the index and
 * rebinds every row, which clears the old highlight and draws the new one. The list is the
 * caller's own object, so a caller that changes it must notify the adapter itself.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import callbacks.RefreshCallback;
import model.Category;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<Category> categories;
    public final RefreshCallback callback;
    /**
     * -1 means no row is highlighted, because no position can equal it.
     */
    public int selected = -1;

    public CategoryAdapter(ArrayList<Category> categories, RefreshCallback callback) {
        this.categories = categories;
        this.callback = callback;
    }

    public void select(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(categories.get(position).name);
        // The selector background is reset on every bind because holders are reused; without this,
        // a recycled row would keep the blue of a previously selected position.
        row.setBackgroundResource(android.R.drawable.list_selector_background);
        if (position == selected) {
            row.setBackgroundColor(0xFF1565C0);
        }
        // The holder's position is read when the click happens, not taken from `position`, so the
        // index stays right after rows shift. It can be -1 (RecyclerView.NO_POSITION), which the
        // movie path of onRefresh rejects.
        row.setOnClickListener(view -> callback.onRefresh(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
