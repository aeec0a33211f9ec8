/*
 * Receives one choice as tag, MultiItemData and position, and answers the caller with a boolean.
 */
package com.bravora.modulemain.listenner;

import com.bravora.modulemain.pojo.MultiItemData;

/** A choice list's choice: the list's tag, the chosen item and its position (or value). */
public interface OnMultiItemClickListener {
    boolean onMultiItemClicked(int tag, MultiItemData data, int position);
}
