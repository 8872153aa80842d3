/*
 * Checks ObbStorage.GetAPKExpansionFiles, which returns the path of the expansion file with a
 * given prefix and version under Android/obb/<package> on external storage, or an empty string.
 * The same lookup is repeated after each change to the file system or the storage state, so each
 * assertion isolates one condition.
 */
package com.valravan.storage;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ObbStorageTest {
    /** Finds main.12 under the package's obb folder; "" when missing, version 0 or storage unmounted. */
    @Test
    public void lookup() throws Exception {
        // init gives ObbStorage the application context before any lookup is made.
        ObbStorage.getInstance().init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File f = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.valravan.kittypoppirates/main.12.com.valravan.kittypoppirates.obb");
        assertEquals("", ObbStorage.GetAPKExpansionFiles("main", 12));
        f.getParentFile().mkdirs();
        // The folder alone is not enough; the file itself has to exist.
        assertEquals("", ObbStorage.GetAPKExpansionFiles("main", 12));
        f.createNewFile();
        assertEquals(f.getPath(), ObbStorage.GetAPKExpansionFiles("main", 12));
        assertEquals("", ObbStorage.GetAPKExpansionFiles("main", 0));
        // Unmounted storage hides the file even though it exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", ObbStorage.GetAPKExpansionFiles("main", 12));
    }
}
