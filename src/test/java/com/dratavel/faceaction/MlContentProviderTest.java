/*
 * Boots the face SDK as at process start and checks its account request: path /open/account with
 * an ml-appid header. After that request SdkConfig stays unconfigured and the splash screen still
 * runs. Each test clears preferences and starts ApiServer, whose records() list the requests it
 * received. The bootstrap's work runs on ThreadPoolHolder's executor, so the test waits on that
 * executor's completed-task count.
 */
package com.dratavel.faceaction;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.galleren.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.core.SdkConfig;
import app.sdk.core.ThreadPoolHolder;
import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The face SDK's bootstrap at process start, against the stand-in licence server (which refuses). */
@RunWith(RobolectricTestRunner.class)
public class MlContentProviderTest {

    @Before
    public void startServer() throws Exception {
        // Preferences are cleared so no values stored by another test carry over.
        SPUtils.getInstance().clear();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** What Android does at process start: the manifest's MlContentProvider is created and attached. */
    public static void createProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the app's declared providers with their meta-data and attaches a new
        // MlContentProvider only where the declared name matches. If the provider is not declared,
        // nothing is created.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            if (MlContentProvider.class.getName().equals(info.name)) new MlContentProvider().attachInfo(app, info);
        }
    }

    @Test
    public void accountRequestIsRefusedAndTheAppStillStarts() throws Exception {
        SdkConfig.values.clear();
        // The executor may not exist before the provider is created, and then the baseline is 0.
        // The wait below needs at least one more completed task than this baseline.
        long done = ThreadPoolHolder.executor == null ? 0 : ThreadPoolHolder.executor.getCompletedTaskCount();
        createProvider();
        waitFor(() -> ThreadPoolHolder.executor.getCompletedTaskCount() > done, 5000);
        // get(0) takes the first recorded request, which must be the account request.
        ApiServer.Record account = ApiServer.get().records().get(0);
        assertEquals("/open/account", account.path);
        assertEquals("face-stand-in", account.appHeaders.get("ml-appid"));
        assertFalse(SdkConfig.isConfigured());
        // The splash screen is built fully and must not be finishing even though the SDK is
        // unconfigured.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
    }
}
