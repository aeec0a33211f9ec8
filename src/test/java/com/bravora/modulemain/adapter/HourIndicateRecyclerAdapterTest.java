package com.bravora.modulemain.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C29: a day of the tone schedule is a 24-bit hour mask, read and written by the hour grid. */
@RunWith(RobolectricTestRunner.class)
public class HourIndicateRecyclerAdapterTest {

    @Test
    public void hoursAndMaskMatch() {
        HourIndicateRecyclerAdapter adapter = new HourIndicateRecyclerAdapter(RuntimeEnvironment.getApplication());
        adapter.setData((1 << 0) | (1 << 23), 0);
        assertTrue(adapter.getItemVal(0));
        assertTrue(adapter.getItemVal(23));
        assertFalse(adapter.getItemVal(12));

        adapter.changeItemTo(0, false);
        adapter.changeItemTo(12, true);
        assertEquals((1 << 12) | (1 << 23), adapter.toIntegerValue());
        assertFalse(adapter.isAllChecked());

        adapter.setData(HourIndicateRecyclerAdapter.ALL_HOURS, 0);
        assertTrue(adapter.isAllChecked());
        assertEquals(0xFFFFFF, adapter.toIntegerValue());
    }
}
