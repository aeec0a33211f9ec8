package com.bravora.modulemain.mvpdisplay.presenter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that passes the loaded drawable to the presenter's view for promotion slot pos, and
 * drops it if the view is gone.
 */
class CloudPromotionTarget extends SimpleTarget<Drawable> {

    final SurfaceConfigPresenter presenter;
    final String pos;

    CloudPromotionTarget(SurfaceConfigPresenter presenter, String pos) {
        this.presenter = presenter;
        this.pos = pos;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if (this.presenter.getView() != null) {
            this.presenter.getView().showCloudPromotion(pos, resource);
        }
    }
}
