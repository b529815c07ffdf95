/*
 * Checks that a face check request's toString gives the same JSON on repeated calls and puts the
 * built face JSON under face_info as a plain string.
 */
package liveness.action.model;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.CommonUtils;

import static org.junit.Assert.assertEquals;

/** A frame's request to the liveness service: its JSON carries the face data as a string. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckRequestTest {

    @Test
    public void printsTheSameEachTime() throws Exception {
        FaceCheckRequest request = new FaceCheckRequest();
        String faceInfo = CommonUtils.buildFaceJson(new float[]{1, 2}, new float[]{3, 4}, new float[]{5, 6, 7, 8}, new float[]{9});
        request.faceInfo = faceInfo;
        String logged = request.toString();
        // Equal output from two calls shows that printing the request for the log does not change
        // what it prints next.
        assertEquals(logged, request.toString());
        assertEquals(faceInfo, new JSONObject(request.toString()).getString("face_info"));
    }
}
