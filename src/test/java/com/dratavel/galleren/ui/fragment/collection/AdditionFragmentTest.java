/*
 * Robolectric tests of AdditionFragment, the extra-properties screen of one collection item. Each
 * test clears prefs and starts ApiServer. open logs in, pushes the fragment onto MainActivity and
 * waits for the five property rows. row reads a view of a bound row, and prop reads the matching
 * property straight from the server's store, so the tests check what the server actually saved.
 * commit presses submit and then the dialog's confirm button.
 */
package com.dratavel.galleren.ui.fragment.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.CollectionsBean;
import com.dratavel.galleren.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static com.dratavel.galleren.ui.fragment.home.CollectionFragmentTest.pass;
import static com.dratavel.galleren.ui.fragment.HomeFragmentTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A collection item's supplementary information, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdditionFragmentTest {
    /**
     * Set by open.
     */
    AdditionFragment fragment;
    /**
     * The fragment's ry_common list, kept so row can find bound holders.
     */
    RecyclerView list;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** The addition screen of the seed item (id, logCodingId) of account 13800000001, once its properties show. */
    void open(String id, String logCodingId) {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        // Only the id and logCodingId matter here; the other fields of the collection are empty or
        // null.
        bundle.putSerializable("addition_collections_key", new CollectionsBean.Collection(id, "", null, "", logCodingId, "", "", ""));
        fragment = AdditionFragment.Companion.newInstance(bundle);
        main.start(fragment);
        // Polls until the view exists and the adapter holds all five properties of the item, for
        // up to 4000 ms.
        waitFor(() -> fragment.getView() != null && ((RecyclerView) fragment.requireView().findViewById(R.id.ry_common)).getAdapter().getItemCount() == 5, 4000);
        list = fragment.requireView().findViewById(R.id.ry_common);
    }

    View row(int position, int id) {
        // Works only for bound positions; an unbound one makes findViewHolderForAdapterPosition
        // return null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Finds the item by logCodingId, then its property by id; a pair that matches nothing fails
     * with AssertionError.
     */
    JsonObject prop(String logCodingId, int id) {
        for (JsonObject item : ApiServer.get().store().collections) {
            if (item.get("logCodingId").getAsString().equals(logCodingId)) {
                for (com.google.gson.JsonElement p : item.getAsJsonArray("props")) if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    @Test
    public void filledValueIsSentAfterConfirmAndBecomesReadOnly() {
        open("3002", "5002");
        ((EditText) row(1, R.id.editAddition)).setText("2017");
        // Lets the typed text settle before commit reads the fields.
        pass(300);
        fragment.requireView().findViewById(R.id.btn_commit).performClick();
        pass(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The value is checked in the server store, not on screen, so the request really reached
        // the server.
        waitFor(() -> "2017".equals(prop("5002", 2).get("propValue").getAsString()), 4000);
        // After a good submit the row turns read-only: the value text shows and the field hides.
        waitFor(() -> row(1, R.id.tvAdditionValue) != null && row(1, R.id.tvAdditionValue).getVisibility() == View.VISIBLE, 4000);
        assertEquals(View.GONE, row(1, R.id.editAddition).getVisibility());
        // Empty values are not sent: the other empty property stays untouched.
        ApiServer.Record append = ApiServer.get().records().stream().filter(r -> r.path.endsWith("/app/works/append")).findFirst().get();
        // The request's append array holds one entry, the one filled property, so empty fields
        // were left out.
        assertEquals(1, com.google.gson.JsonParser.parseString(append.body).getAsJsonObject().getAsJsonArray("append").size());
        assertEquals("", prop("5002", 5).get("propValue").getAsString());
    }

    /** Filled properties are read-only, empty ones editable; an item with all filled has no submit button; nothing typed sends nothing. */
    @Test
    public void filledPropertiesAreReadOnlyAndEmptyOnesEditable() {
        open("3002", "5002");
        // Row 0 already has a value on the server, so it is shown read-only.
        assertEquals(View.VISIBLE, row(0, R.id.tvAdditionValue).getVisibility());
        assertEquals(View.GONE, row(0, R.id.editAddition).getVisibility());
        // Row 4 has no value, so it stays editable.
        assertEquals(View.VISIBLE, row(4, R.id.editAddition).getVisibility());
        fragment.requireView().findViewById(R.id.btn_commit).performClick();
        pass(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        pass(500);
        // With nothing typed, confirm sends no append request.
        assertFalse(ApiServer.get().records().stream().anyMatch(r -> r.path.endsWith("/app/works/append")));
    }

    /** Commit and confirm what the fields hold. */
    void commit() {
        fragment.requireView().findViewById(R.id.btn_commit).performClick();
        pass(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    /** The server refuses a commit (the property was filled meanwhile); the next commit sends the value once. */
    @Test
    public void commitAfterARefusalSendsTheValueOnce() {
        open("3002", "5002");
        // Filling the property on the server before commit makes the server refuse the request.
        prop("5002", 2).addProperty("propValue", "2016");
        ((EditText) row(1, R.id.editAddition)).setText("2017");
        pass(300);
        commit();
        // A non-null code means the server has answered the first request.
        waitFor(() -> ApiServer.get().records().stream().anyMatch(r -> r.path.endsWith("/app/works/append") && r.code != null), 4000);
        // Clearing it again lets the second commit succeed.
        prop("5002", 2).addProperty("propValue", "");
        pass(1000);
        commit();
        waitFor(() -> "2017".equals(prop("5002", 2).get("propValue").getAsString()), 4000);
        // reduce keeps the last append record, the one from the second commit.
        ApiServer.Record append = ApiServer.get().records().stream().filter(r -> r.path.endsWith("/app/works/append")).reduce((a, b) -> b).get();
        // The second request still carries one entry, so the value was not sent twice.
        assertEquals(1, com.google.gson.JsonParser.parseString(append.body).getAsJsonObject().getAsJsonArray("append").size());
    }

    @Test
    public void allFilledItemHasNoSubmit() {
        // Item 5003 has all five properties filled, so no submit button shows.
        open("3003", "5003");
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.btn_commit).getVisibility());
        assertTrue(((android.widget.TextView) row(4, R.id.tvAdditionValue)).getText().toString().contains("拍卖"));
    }
}
