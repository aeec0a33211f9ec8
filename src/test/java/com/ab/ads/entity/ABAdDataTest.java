/*
 * An ABAdData with one image and a Gson-parsed ExpressAdBean template is put inside an ABAdNative.
 * That ad is written to a Parcel and read back through ABAdNative.CREATOR. The test checks that
 * the image's URL and width, the template's type and the nested picture's ratio all come back
 * unchanged.
 */
package com.ab.ads.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.entity.express.ExpressAdBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * An ad passed in a Parcel, as it is in an intent: its pictures and template come back with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ABAdDataTest {

    @Test
    public void thePicturesAndTemplateComeBackFromAParcel() {
        Image image = new Image();
        image.setUrl("https://img.example/1.png");
        image.setWidth(640);
        ABAdData data = new ABAdData();
        data.setImages(Collections.singletonList(image));
        // Children is a list of rows, each a list of nodes, so children.get(0).get(0) below is the
        // picture node with ratio 1.5.
        data.setAdBean(new Gson().fromJson("{\"type\":\"root\",\"children\":[[{\"type\":\"picture\",\"values\":{\"ratio\":1.5}}]]}",
                ExpressAdBean.class));
        ABAdNative ad = new ABAdNative();
        ad.setAbAdData(data);

        Parcel parcel = Parcel.obtain();
        ad.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so reading without rewinding would
        // find nothing.
        parcel.setDataPosition(0);
        ABAdData restored = ABAdNative.CREATOR.createFromParcel(parcel).getAbAdData();
        parcel.recycle();

        assertEquals("https://img.example/1.png", restored.getImages().get(0).getUrl());
        assertEquals(640, restored.getImages().get(0).getWidth());
        assertEquals("root", restored.getAdBean().getType());
        assertEquals(1.5f, restored.getAdBean().getChildren().get(0).get(0).getValues().getRatio(), 0f);
    }
}
