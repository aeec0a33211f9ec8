// Stand-in for the camera SDK (com.app.jagles, not available): told by the renderer when an
// animation ends, with the tag the animation was started with.
package com.app.jagles.listener;

public interface AnimationCallback {
    void onAnimationEnd(int aniType);
}
