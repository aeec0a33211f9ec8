package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.bellalor.commonlib.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The banner's picture takes the slot's width and the height its size gives; a banner whose
 * picture size is not known (no picture, or a width of 0) is still built. (Showing it reports
 * through a service whose name is a hidden string, so the cases stop at building.)
 */
@RunWith(RobolectricTestRunner.class)
public class BellaLorBannerAdapterTest {

    private void build(List<Image> images) {
        Utils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ABAdData data = new ABAdData();
        data.setImages(images);
        ABAdNative ad = new ABAdNative();
        ad.setAbAdData(data);
        new BellaLorBannerAdapter(ad, activity, new FrameLayout(activity),
                new ABAdSlot.Builder().setWidth(320).build(), null, new AdData());
    }

    @Test
    public void aBannerWithoutAPictureSizeIsBuilt() {
        build(null);
        build(Collections.singletonList(new Image()));
    }
}
