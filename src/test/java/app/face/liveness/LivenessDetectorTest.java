package app.face.liveness;

import android.Manifest;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.faceaction.MlContentProviderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import app.sdk.core.SdkConfig;
import detection.action.checker.ActionError;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The licence refusal that ends every face check here, and the SDK's error table. */
@RunWith(RobolectricTestRunner.class)
public class LivenessDetectorTest {

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        SdkConfig.values.clear();
        MlContentProviderTest.createProvider();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** prepare() as FaceActionActivity calls it: on a worker thread. */
    static LivenessError prepareOffMainThread(LivenessDetector detector) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        Thread worker = new Thread(() -> result.set(detector.prepare()));
        worker.start();
        worker.join(10000);
        return (LivenessError) result.get();
    }

    @Test
    public void prepareIsRefused() throws Exception {
        LivenessDetector detector = new LivenessDetector(RuntimeEnvironment.getApplication(), null, "李四", "110101199003070011");
        // Without the camera, or on the main thread, prepare() refuses before asking the licence server.
        assertEquals("调用该方法前需授予相机权限", prepareOffMainThread(detector).getMessage());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(1014, ((LivenessError) detector.prepare()).getCode());
        // The licence server refuses the account and the face check quota: no licence, no detector.
        LivenessError refused = prepareOffMainThread(detector);
        assertEquals(1014, refused.getCode());
        assertEquals("SDK授权失败，请检查该账号可使用次数", refused.getMessage());
        assertEquals("/open/checkFaceAuthCount", ApiServer.get().records().get(ApiServer.get().records().size() - 1).path);
        assertFalse(SdkConfig.isConfigured());
        assertFalse(detector.isPrepared());
    }

    @Test
    public void errorTablesAgree() throws Exception {
        // LivenessDetector hands the checker's errors on by code and message; both tables give the same texts.
        for (Field f : ActionError.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            int code = f.getInt(null);
            assertEquals(f.getName(), new ActionError(code).message, new LivenessError(code).getMessage());
        }
        assertEquals("动作超时，请重新尝试.", new LivenessError(ActionError.ERROR_ACTION_DETECT_TIMEOUT).getMessage());
        assertEquals("未知错误.", new LivenessError(1).getMessage());
        assertEquals("未知错误.", new ActionError(1).message);
        assertEquals("参数缺失:", new LivenessError(1002).getMessage());
    }
}
