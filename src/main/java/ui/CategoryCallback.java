/*
 * Adds nothing to StreamListListener; the test's Caller implements it to receive stream lists.
 */
package ui;

import listener.StreamListListener;

public interface CategoryCallback extends StreamListListener {
}
