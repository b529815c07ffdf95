/*
 * Checks the feedback screen, opened directly as a fragment. Setup clears preferences, calls
 * clicksEnabled and starts the server. commit opens FeedBackFragment on a MainActivity, grants
 * permissions, writes a PNG, types a description, picks the picture and presses commit. One test
 * reads the submitted feedback from the server's store; the other recreates the activity while the
 * picture is uploading.
 */
package com.dratavel.galleren.ui.fragment.setting;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.galleren.ui.MainActivity;
import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static com.dratavel.galleren.ui.fragment.HomeFragmentTest.clicksEnabled;
import static com.dratavel.galleren.ui.fragment.HomeFragmentTest.logIn;
import static com.dratavel.galleren.ui.fragment.home.CollectionFragmentTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native feedback screen (nothing in the app opens it; shown as the run's fragment step does). */
@RunWith(RobolectricTestRunner.class)
public class FeedBackFragmentTest {

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        clicksEnabled();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void feedbackWithPictureIsUploadedAndSubmitted() throws Exception {
        // Logging in before the activity is built means the screen starts with a logged-in user.
        logIn("13800000001");
        commit(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The feedback is stored only after the picture upload finishes, so the test waits up to
        // 5000 ms.
        waitFor(() -> !ApiServer.get().store().feedbacks.isEmpty(), 5000);
        JsonObject sent = ApiServer.get().store().feedbacks.get(0);
        assertEquals("扫码后页面空白", sent.get("content").getAsString());
        // pic_url must be a key of an uploaded object, which ties the feedback to the uploaded
        // picture.
        assertTrue(ApiServer.get().store().cosObjects.containsKey(sent.get("pic_url").getAsString()));
    }

    @Test
    public void turningThePhoneWhileThePictureUploads() throws Exception {
        logIn("13800000001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        commit(screen.get());
        // Waits until the picture has reached the server's storage, so the recreate below falls
        // between the upload and its answer.
        waitFor(() -> !ApiServer.get().store().cosObjects.isEmpty(), 5000);
        screen.recreate(); // the upload's answer comes to a screen whose view is gone
        // Gives the late answer a second to arrive; the test passes if handling it throws nothing.
        pass(1000);
    }

    /** On the feedback screen: a description, a picked picture, then commit. */
    static void commit(MainActivity main) throws Exception {
        FeedBackFragment feedback = new FeedBackFragment();
        main.start(feedback);
        // Running the main looper applies the fragment transaction, so requireView below finds the
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 60 by 40 PNG at quality 100 is enough for a decodable picture.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((EditText) feedback.requireView().findViewById(com.dratavel.galleren.R.id.et_desc)).setText("扫码后页面空白");
        // The click opens the picker, which Matisse.present then answers with the file's path.
        feedback.requireView().findViewById(com.dratavel.galleren.R.id.iv_pic).performClick();
        Matisse.present(picture.getPath());
        // Lets the picked picture be applied before commit, so the commit includes it.
        shadowOf(Looper.getMainLooper()).idle();
        feedback.requireView().findViewById(com.dratavel.galleren.R.id.btnCommit).performClick();
    }
}
