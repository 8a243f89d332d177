/*
 * The stages of a stream page load: onStart first, then onEnd with the result code and the items
 * found, which may be fewer than a page.
 */
package listener;

import java.util.ArrayList;

public interface StreamListListener {
    void onStart();

    void onEnd(String result, ArrayList items);
}
