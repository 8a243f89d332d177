/*
 * Removes a RecyclerView's item animator, so changed rows redraw at once without animation.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerUtil {

    public static void setup(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }
}
