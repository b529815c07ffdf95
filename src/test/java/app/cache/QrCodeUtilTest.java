/*
 * Checks that a QR code drawn with a transparent background keeps transparent pixels. Native
 * graphics mode is used so that the bitmap holds real pixel values to read back.
 */
package app.cache;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeUtilTest {
    @Test
    public void transparentBackgroundStaysTransparent() {
        // (0, 0) lies in the margin, so it has the background colour.
        assertEquals(Color.TRANSPARENT, QrCodeUtil.createQrCodeWithColors("http://x/1", 100, 100, "UTF-8", "M", "1",
                Color.BLACK, Color.TRANSPARENT).getPixel(0, 0));
    }
}
