/*
 * An ABAdFrequencyResult with a placement id, one platform sort item and a remaining impression
 * count is written to a Parcel. It is read back through CREATOR, and the test checks that each
 * value, including the nested sort list and its item's platform type, comes back the same.
 */
package com.ab.ads.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A frequency result passed in a Parcel (as an ad's data is, in an intent or bundle).
 */
@RunWith(RobolectricTestRunner.class)
public class ABAdFrequencyResultTest {

    @Test
    public void thePlatformOrderComesBackFromAParcel() {
        ABAdFrequencyResult.PlatformSortItem item = new ABAdFrequencyResult.PlatformSortItem();
        item.setPlatformType(3);
        item.setSort(1);
        ABAdFrequencyResult result = new ABAdFrequencyResult();
        result.setPlacementId("native-1");
        result.setPlatformTypeSort(Collections.singletonList(item));
        result.setTotalRemainImpressionCount(5);

        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // The parcel must be rewound after writing, or createFromParcel would start reading past
        // the written data.
        parcel.setDataPosition(0);
        ABAdFrequencyResult restored = ABAdFrequencyResult.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("native-1", restored.getPlacementId());
        // A size of exactly 1 shows the list came back whole, with no items dropped or duplicated.
        assertEquals(1, restored.getPlatformTypeSort().size());
        assertEquals(3, restored.getPlatformTypeSort().get(0).getPlatformType());
        assertEquals(5, restored.getTotalRemainImpressionCount());
    }
}
