package com.bradelor.moduleperson.activity.cloud;

/**
 * The first version of the migration screen, under its own route: the same screen as
 * CloudRebindActivityV2 (its binding names the same views and handler).
 */
public class CloudRebindActivity extends CloudRebindActivityV2 {
}
