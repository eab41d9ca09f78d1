package com.solsatra.android.ANMP.GloftHOHM;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSharingTest {

    static void waitForValue(String key, String value) throws InterruptedException {
        for (int i = 0; i < 100 && !DataSharing.getSharedValue(key).equals(value); i++)
            Thread.sleep(50);
        assertEquals(value, DataSharing.getSharedValue(key));
    }

    @Test
    public void sharedValuesAreWrittenReadAndDeletedThroughTheProvider() throws Exception {
        SUtils.setContext(RuntimeEnvironment.getApplication());
        assertEquals("", DataSharing.getSharedValue("user-2"));
        DataSharing.setSharedValue("user-2", "Ym9i");
        waitForValue("user-2", "Ym9i");
        DataSharing.setSharedValue("user-2", "YWxpY2U");
        waitForValue("user-2", "YWxpY2U");
        DataSharing.deleteSharedValue("user-2");
        assertEquals("", DataSharing.getSharedValue("user-2"));
    }
}
