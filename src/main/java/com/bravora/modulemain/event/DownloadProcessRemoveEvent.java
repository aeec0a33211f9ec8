/*
 * Carries a public list of the recordings removed.
 */
package com.bravora.modulemain.event;

import com.bravora.modulemain.pojo.RecordItemInfoV3;

import java.util.List;

/** Posted when recordings are removed from the download queue. */
public class DownloadProcessRemoveEvent {
    public List<RecordItemInfoV3> removeList;
}
