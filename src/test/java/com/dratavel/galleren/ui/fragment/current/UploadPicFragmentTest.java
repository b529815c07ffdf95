/*
 * Checks the detail-picture screen of one code record against the local ApiServer. Each test
 * starts from cleared preferences, a running server and a logged-in user, then opens
 * UploadPicFragment on MainActivity with arguments for record 5002. The tests wait for three
 * picture rows before touching the list. A picture is picked by clicking the first row's choose
 * button and passing a file path to Matisse.present. The first test then commits and reads back
 * the server's stored code; the second checks only the row's label.
 */
package com.dratavel.galleren.ui.fragment.current;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.CodeRecordBean;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Detail pictures of a code, picked, uploaded to COS and committed to the code. */
@RunWith(RobolectricTestRunner.class)
public class UploadPicFragmentTest {
    /**
     * Set in startServer and read by both tests, which reach its adapter, rvDetailPic, btnCommit
     * and readDrafts directly.
     */
    UploadPicFragment upload;

    @Before
    public void startServer() throws Exception {
        // Clearing first keeps keys such as upload_img_keys left by an earlier test out of this
        // one.
        SPUtils.getInstance().clear();
        ApiServer.start();
        HomeFragmentTest.logIn("13800000001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage state and permissions are in place before the fragment starts, so the picking
        // steps below run with them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CodeRecordBean.CodeRecords record = new CodeRecordBean.CodeRecords();
        // This id is the one the first test later looks up among the server's stored codes.
        record.setId("5002");
        record.setPrint_number("2");
        Bundle args = new Bundle();
        args.putString("photo_id", "3001");
        args.putString("type_id", "1");
        args.putSerializable("records_bundle_key", record);
        args.putInt("upload_type_flag", 0);
        upload = UploadPicFragment.newInstance(args);
        main.start(upload);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void pickedPictureIsUploadedAndCommittedToTheCode() throws Exception {
        // The rows load asynchronously, and the lookup of position 0 below needs them. The wait
        // allows up to 4000 ms for exactly three rows.
        waitFor(() -> upload.adapter != null && upload.adapter.getData().size() == 3, 4000);
        assertEquals("作品正面", upload.adapter.getData().get(0).getPropName());
        File picture = File.createTempFile("front", ".jpg");
        // A 200 by 200 bitmap filled with one colour and compressed to JPEG at quality 90 gives a
        // real image file to pick.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RecyclerView creates row views only after measure and layout, so without this
        // findViewByPosition(0) would return null.
        upload.rvDetailPic.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        upload.rvDetailPic.layout(0, 0, 1080, 4000);
        upload.rvDetailPic.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_choose_pic).performClick();
        // Hands the file to the picker that the click opened, as the user's choice.
        Matisse.present(picture.getPath());
        // Committing before the draft for "front" exists would send no picture, so the test waits
        // for readDrafts to return one.
        waitFor(() -> !upload.readDrafts("front").isEmpty(), 2000);

        upload.btnCommit.performClick();
        // The object is the store's own JsonObject, so the wait below sees imgs as soon as the
        // commit handler adds it.
        JsonObject code = ApiServer.get().store().codes.stream().filter(c -> c.get("id").getAsInt() == 5002).findFirst().get();
        waitFor(() -> code.has("imgs"), 8000);
        JsonArray imgs = code.getAsJsonArray("imgs");
        assertEquals(1, imgs.size());
        assertEquals("front", imgs.get(0).getAsJsonObject().get("prop_key").getAsString());
        // The committed img_url must be a key in the server's object map, which shows that the
        // file was uploaded before its address was committed.
        assertTrue(ApiServer.get().store().cosObjects.containsKey(imgs.get(0).getAsJsonObject().get("img_url").getAsString()));
    }

    /** A stored key without drafts ("back") does not break the row of a picture picked for "front". */
    @Test
    public void pickedPictureShowsBesideAKeyWithoutDrafts() {
        waitFor(() -> upload.adapter != null && upload.adapter.getData().size() == 3, 4000);
        // Written after the rows load and before the pick, so when the picture is shown the stored
        // key set holds only "back".
        SPUtils.getInstance().put("upload_img_keys", new HashSet<>(List.of("back")));
        upload.rvDetailPic.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        upload.rvDetailPic.layout(0, 0, 1080, 4000);
        upload.rvDetailPic.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_choose_pic).performClick();
        // A PNG from the source tree serves as the picked file; its relative path resolves against
        // the test's working directory.
        Matisse.present(new File("src/main/res/drawable/blue_btn_corner_3dp.png").getAbsolutePath());
        waitFor(() -> com.dratavel.galleren.ui.activity.SplashActivityTest.hasText(upload.rvDetailPic, "更换"), 2000);
    }
}
