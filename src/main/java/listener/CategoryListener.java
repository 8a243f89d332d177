/*
 * The stages of a catalogue fetch: onStart before it, then either onEnd with "1" or "0", or
 * onCancel after a cancellation.
 */
package listener;

public interface CategoryListener {
    void onStart();

    void onEnd(String result);

    void onCancel(String result);
}
