package app.cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The logo cache: its totals and eviction under a 20-byte limit. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    ImageCache cache;

    @Before
    public void open() throws Exception {
        cache = new ImageCache(Files.createTempDirectory("image-cache").toFile(), 20, Integer.MAX_VALUE);
        // The store's scan of the empty folder sets its totals first.
        Thread.sleep(200);
    }

    @Test
    public void lookupOfMissingKeyLeavesEvictionToRealFiles() throws Exception {
        assertNull(cache.getBytes("missing"));
        Thread.sleep(5);
        cache.putBytes("a", new byte[12]);
        Thread.sleep(5);
        // On a thread of its own, so a put that never ends fails the test instead of stopping the run.
        Thread put = new Thread(() -> cache.putBytes("b", new byte[12]));
        put.setDaemon(true);
        put.start();
        put.join(5000);
        assertFalse(put.isAlive());
        assertNull(cache.getBytes("a"));
        assertEquals(12, cache.getBytes("b").length);
    }

    @Test
    public void rewrittenKeyCountsOnce() {
        cache.putBytes("a", new byte[6]);
        cache.putBytes("a", new byte[6]);
        assertEquals(6, cache.store.currentSize.get());
        assertEquals(1, cache.store.currentCount.get());
    }

    @Test
    public void removedKeyLeavesTotalsAndMap() {
        cache.putBytes("a", new byte[6]);
        assertTrue(cache.remove("a"));
        assertEquals(0, cache.store.currentSize.get());
        assertEquals(0, cache.store.currentCount.get());
        assertTrue(cache.store.fileTimes.isEmpty());
    }
}
