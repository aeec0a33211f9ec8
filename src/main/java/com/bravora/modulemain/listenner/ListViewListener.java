/*
 * Declares the single callback through which a list helper pushes one ViewCommand to its view.
 */
package com.bravora.modulemain.listenner;

import com.bravora.modulemain.pojo.ViewCommand;

/** Receives the device-list helper's commands to the list view. */
public interface ListViewListener {
    void onListViewCallback(ViewCommand command);
}
