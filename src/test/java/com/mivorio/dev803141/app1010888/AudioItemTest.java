/*
 * Checks AudioItem's Parcelable round trip: an item made by its CREATOR from an empty parcel is
 * written, read back, and leaves the parcel at the next value.
 */
package com.mivorio.dev803141.app1010888;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
    @Test
    public void parcelsThroughCreator() {
        Parcel parcel = Parcel.obtain();
        // createFromParcel reads from the still empty parcel, so building an item needs no data of
        // its own.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.writeInt(7);
        parcel.setDataPosition(0);

        AudioItem item = parcel.readParcelable(AudioItem.class.getClassLoader());
        assertNotNull(item);
        // It writes nothing of its own, so what follows it reads back in place.
        assertEquals(7, parcel.readInt());
        // newArray returns an array of the requested length.
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
