/*
 * Public fields with no constructor: a sender sets only what the command type needs, and the rest
 * keep 0 or null.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * A command from DeviceListHelper to the list view: what to show or refresh (type, one of the
 * helper's constants), for which device and channel, with the result code and any extra values.
 */
public class ViewCommand {
    public int type;
    public DeviceWrapper wrapper;
    public int channel;
    public int result;
    public Object[] extras;
}
