/*
 * Covers FaceActionActivity from two sides. The first is reaching it from the H5 face page through
 * the JS bridge prompt and sending a cancel back to the page. The second is the activity's own
 * handling of the licence refusal, detector errors and a passed check. Setup clears preferences,
 * enables home clicks, starts ApiServer, creates the SDK provider and grants the camera
 * permission. Tests turn the main looper by hand and inject detector results through the
 * activity's detectCallback.
 */
package com.dratavel.galleren.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.faceaction.MlContentProviderTest;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.fragment.HomeFragment;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;
import com.dratavel.galleren.ui.fragment.web.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import detection.action.checker.ActionError;
import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face H5 page starts the face check, and the face check ends in the licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class FaceActionActivityTest {
    /**
     * The Robolectric application, used for the permission grant and to build the face screen's
     * intent.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        HomeFragmentTest.clicksEnabled();
        ApiServer.start();
        // The face SDK provider is created as at process start, before any face screen is built.
        MlContentProviderTest.createProvider();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Depth-first search for the first WebView. It returns the view itself if it is one, and null
     * when none is found; the loop condition also ends at once for views that are not ViewGroups.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void unverifiedUserReachesTheFaceCheckFromTheFacePage() {
        // A user is logged in through HomeFragmentTest before MainActivity is built.
        HomeFragmentTest.logIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the purchase entry opens a WebFragment, and idling the main looper lets that
        // fragment transaction complete.
        main.findFragment(HomeFragment.class).ivPurchase.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the newly opened web page.
        WebFragment page = (WebFragment) fragments.get(fragments.size() - 1);
        assertEquals("http://h5.portal.example/index/face", page.getArguments().getString("web_url_key"));
        WebView web = webView(page.getView());
        // The page's bridge call arrives as a JS prompt whose message is a faceAuth request with
        // name, ID card and order number. The result object ignores what it is given.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(),
                "{\"callbackId\":\"1\",\"actionName\":\"faceAuth\",\"params\":{\"idName\":\"李四\",\"idCard\":\"110101199003070011\",\"orderNo\":\"F1\"}}",
                "", new JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge must start FaceActionActivity for a result and pass the three params on as
        // string extras.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FaceActionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", next.getStringExtra("idName"));
        assertEquals("110101199003070011", next.getStringExtra("idCard"));
        assertEquals("F1", next.getStringExtra("orderNo"));
        // The face check closed without a result: the page gets faceAuthCallback with "cancel".
        shadowOf(main).receiveResult(next, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel, the page is answered through a loaded URL whose JSON holds order F1,
        // success 0, code -1 and msg cancel.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"orderNo\":\"F1\",\"success\":0},\"code\":-1,\"msg\":\"cancel\""));
    }

    /**
     * Builds the face screen for order F2 and waits up to 8 seconds until its popup sheet is
     * showing.
     */
    FaceActionActivity startFaceCheck() {
        Intent intent = new Intent(app, FaceActionActivity.class).putExtra("idName", "李四")
                .putExtra("idCard", "110101199003070011").putExtra("orderNo", "F2");
        FaceActionActivity face = Robolectric.buildActivity(FaceActionActivity.class, intent).setup().get();
        waitFor(() -> face.popupWindow != null && face.popupWindow.isShowing(), 8000);
        return face;
    }

    @Test
    public void faceCheckEndsInTheLicenceRefusal() {
        FaceActionActivity face = startFaceCheck();
        // The sheet shows the licence-refusal text, with the retry label from R.string.again on
        // its OK button.
        assertEquals("SDK授权失败，请检查该账号可使用次数", face.popupWindow.tvMessage.getText().toString());
        assertEquals(face.getString(R.string.again), face.popupWindow.tvOk.getText().toString());
        // Retry asks the licence server again and is refused again; cancel closes the screen.
        int asked = ApiServer.get().records().size();
        face.popupWindow.tvOk.performClick();
        // The wait needs both a new request and the sheet showing again after the second refusal.
        waitFor(() -> ApiServer.get().records().size() > asked && face.popupWindow.isShowing(), 8000);
        face.popupWindow.getContentView().findViewById(R.id.layout_bottom_select_dialog_btn_cancel).performClick();
        assertTrue(face.isFinishing());
    }

    @Test
    public void detectorErrorsShowInTheRetrySheet() {
        FaceActionActivity face = startFaceCheck();
        Map<String, Object> result = new HashMap<>();
        // The detector's errors (ActionError): a cancel (1010) after the countdown ran out is the action timeout;
        // other errors show their own text.
        face.timedOut = true;
        result.put("error", new ActionError(1010));
        face.detectCallback.onResult(result);
        assertEquals("动作超时，请重新尝试.", face.popupWindow.tvMessage.getText().toString());
        // With error cleared, the result JSON decides what is shown: code 500 shows its own
        // message.
        result.put("error", null);
        result.put("result", "{\"code\":\"500\",\"message\":\"比对不通过\"}");
        face.detectCallback.onResult(result);
        assertEquals("比对不通过", face.popupWindow.tvMessage.getText().toString());
        // A result that is not JSON falls back to the generic system-error text.
        result.put("result", "not json");
        face.detectCallback.onResult(result);
        assertEquals("系统出了点问题，请稍后重试.", face.popupWindow.tvMessage.getText().toString());
        // A cancel before that closes the screen with a toast.
        face.timedOut = false;
        result.put("error", new ActionError(1010));
        face.detectCallback.onResult(result);
        // The toast text is read from Robolectric's record of the most recent toast.
        assertEquals("取消检测.", ShadowToast.getTextOfLatestToast());
        assertTrue(face.isFinishing());
    }

    @Test
    public void passedCheckIsReportedAndReturned() {
        HomeFragmentTest.logIn("13800000002");
        // A user is logged in before the face screen is built.
        FaceActionActivity face = startFaceCheck();
        // The detector's final result (the native engine's part, which the licence never lets run here).
        Map<String, Object> result = new HashMap<>();
        // requestId R-7 must come back both in the server's stored face result and in the result
        // intent.
        result.put("requestId", "R-7");
        // Code 200 in the result JSON is the passing case.
        result.put("result", "{\"code\":\"200\",\"message\":\"成功\"}");
        face.detectCallback.onResult(result);
        // The screen finishes on its own after a passed check; up to 5 seconds are allowed.
        waitFor(face::isFinishing, 5000);
        assertEquals("R-7", ApiServer.get().store().faceResults.get(0).get("request_id").getAsString());
        // The caller receives RESULT_OK with order F2, requestId R-7, success 1 and the success
        // message.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(face).getResultCode());
        Intent back = shadowOf(face).getResultIntent();
        assertEquals("F2", back.getStringExtra("orderNo"));
        assertEquals("R-7", back.getStringExtra("requestId"));
        assertEquals(1, back.getIntExtra("success", 0));
        assertEquals("人脸认证成功", back.getStringExtra("msg"));
    }
}
