/*
 * Checks, without Robolectric, that SkyEPGAdapter counts and returns the items of the list it was
 * given.
 */
package com.elraro.tv.ui.leftepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SkyEPGAdapterTest {

    @Test
    public void countsAndReturnsTheCallersItems() {
        SkyEPGData first = new SkyEPGData();
        SkyEPGData second = new SkyEPGData();
        List<SkyEPGData> items = new ArrayList<>(Arrays.asList(first, second));
        SkyEPGAdapter adapter = new SkyEPGAdapter(items);

        assertEquals(2, adapter.getCount());
        assertSame(first, adapter.getEPGItemData(0));
        assertSame(second, adapter.getItem(1));
        assertSame(items, adapter.getAdapterData());
        // The adapter holds the caller's list itself, not a copy, so an add after construction
        // raises the count from 2 to 3.
        items.add(new SkyEPGData());
        assertEquals(3, adapter.getCount());
        assertEquals(0, new SkyEPGAdapter(null).getCount());
    }
}
