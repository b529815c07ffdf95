/*
 * Checks that CommonUtils.buildFaceJson writes numbers that read back as valid JSON even when the
 * default locale uses a comma as its decimal separator.
 */
package app.util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The face data sent with each frame. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void faceJsonReadsBackOnAGermanPhone() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale formats 1.5 as 1,5 under locale-sensitive formatting, and that would
        // break the JSON numbers.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 1.5, the first value of the first array, must come back as eye_center.x, and 8.25,
            // the fourth value of the third array, as face_rect.h. Both have fractional parts, so
            // a comma would show.
            JSONObject face = new JSONObject(CommonUtils.buildFaceJson(new float[]{1.5f, 2}, new float[]{3, 4}, new float[]{5, 6, 7, 8.25f}, new float[]{9}));
            assertEquals(1.5, face.getJSONObject("eye_center").getDouble("x"), 0);
            assertEquals(8.25, face.getJSONObject("face_rect").getDouble("h"), 0);
        } finally {
            // The previous default is restored even when an assertion fails.
            Locale.setDefault(locale);
        }
    }
}
