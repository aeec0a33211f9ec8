package com.bradelor.moduleperson.activity.cloud;

/**
 * The first version of the offline migration screen, under its own route: the same screen as
 * CloudOfflineRebindActivityV2 (its binding names the same views and handler).
 */
public class CloudOfflineRebindActivity extends CloudOfflineRebindActivityV2 {
}
