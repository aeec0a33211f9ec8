/*
 * Carries either a progress value or the closed-network flag.
 */
package com.bravora.modulemain.event;

/**
 * Posted while the download queue runs: the progress of the head recording, or that the network
 * was closed and the downloads stopped.
 */
public class DownloadResultEvent {
    public boolean isNetworkActiveClosed;
    public int progress;
}
