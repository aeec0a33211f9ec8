package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

/** Stand-in for NewbieGuide's listener of a guide being shown and removed. */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
