/*
 * Tests parts of the liveness detector with no camera or native engine. A Robolectric shadow makes
 * the engine's processed-image call return an empty list, and a subclass stubs every callback and
 * factory. The tests check three things: the default server URL built from an empty settings map;
 * that ending a capture with no picture collects nothing; and that starting while another
 * detection is marked busy records error 1009 and leaves the flag set.
 */
package liveness.action.detect;

import com.belnenix.lib.engine.ActionEngine;
import com.belnenix.lib.engine.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.liveness.core.camera.api.VideoSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The detection loop's own parts; the native engine stands in with no end picture to give. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AliveDetectorTest.NoEndImages.class, instrumentedPackages = "com.belnenix.lib.engine")
public class AliveDetectorTest {

    /**
     * Shadows ActionEngine's static getProcessedImages; its package is listed in
     * instrumentedPackages so that Robolectric applies this shadow to a class outside Android.
     */
    @Implements(ActionEngine.class)
    public static class NoEndImages {
        @Implementation
        protected static ArrayList<Image> getProcessedImages(int rgbImageNum, long rgbImageTimeout) {
            return new ArrayList<>();
        }
    }

    /** A detector whose results go nowhere, with the default settings. */
    static class Detector extends AliveDetector {
        Detector() {
            super(new HashMap<>());
        }

        @Override public VideoSource createVideoSource() { return null; }
        @Override public ActionEngine createFaceProcessor() { return new ActionEngine(); }
        @Override public void onStarted() { }
        @Override public void onStopping() { }
        @Override public void onFinished() { }
        @Override public void onImagesReady(List<Image> images) { }
        @Override public void reportFrameResult(Map<String, Object> data) { }
        @Override public void reportFinalResult(Map<String, Object> data) { }
    }

    @Test
    public void defaultServerIsHttps() {
        assertEquals("https://203.0.113.10/authCloud/alive/face_static", new Detector().serverUrl);
    }

    @Test
    public void endWithoutPictureSendsNothing() throws Exception {
        Detector detector = new Detector();
        // Because the shadow returns no images, addImage(true) has nothing to add and returns
        // false.
        assertFalse(detector.new DetectThread().addImage(true));
        assertTrue(detector.collectedImages.isEmpty());
    }

    @Test
    public void startWhileBusyLeavesTheRunningDetection() {
        // busy is static and outlives this test, so the finally block clears it even when an
        // assertion fails.
        AliveDetector.busy = true;
        try {
            Detector detector = new Detector();
            detector.startWorking2();
            assertEquals(1009, detector.lastError.code);
            assertTrue(AliveDetector.busy);
        } finally {
            AliveDetector.busy = false;
        }
    }
}
