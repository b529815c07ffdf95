/*
 * Checks the works list (MainFragment) for the logged-in user, opened on MainActivity with setup
 * waiting for three works. Helpers read titles from the adapter, the top fragment of the activity,
 * and the tag text of a laid-out row. Tests drive the radio-button filters, search, the
 * presenter's deleteEdition and a row click. They check the adapter, the server's store and the
 * recorded requests.
 */
package com.dratavel.galleren.ui.fragment.home;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.WorksListBean;
import com.dratavel.galleren.ui.MainActivity;
import com.dratavel.galleren.ui.fragment.HomeFragmentTest;
import com.dratavel.galleren.ui.fragment.current.CurrentWorksFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static com.dratavel.galleren.ui.activity.SplashActivityTest.waitFor;
import static com.dratavel.galleren.ui.fragment.home.CollectionFragmentTest.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The works list against the stand-in server's works and codes. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    MainActivity main;
    MainFragment list;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        ApiServer.start();
        HomeFragmentTest.logIn("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = MainFragment.newInstance();
        main.start(list);
        // titles() and tag() read these three works, so each test starts only after they are
        // loaded.
        waitFor(() -> list.adapter != null && list.adapter.getData().size() == 3, 4000);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (WorksListBean.WorksInfo w : list.adapter.getData()) titles.add(w.getTitle());
        return titles;
    }

    androidx.fragment.app.Fragment top() {
        List<androidx.fragment.app.Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Takes the last fragment in the manager's list as the one on top; an empty list would
        // throw.
        return fragments.get(fragments.size() - 1);
    }

    /** The tag of each shown row: finished, partly coded, without codes, from edition and code counts. */
    String tag(int position) {
        // Laying the list out at 1080 by 4000 creates the row views, so findViewByPosition returns
        // a row and not null.
        list.rvWorksList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.rvWorksList.layout(0, 0, 1080, 4000);
        return ((TextView) list.rvWorksList.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_tag_state)).getText().toString();
    }

    @Test
    public void listFiltersSearchesDeletesAndOpensDetail() {
        assertEquals(List.of("山水长卷", "秋日静物", "城市印象"), titles());
        // The tags follow list order: first partly coded, then finished, then without codes.
        assertEquals(List.of("部分编码", "编码完成", "未编码"), List.of(tag(0), tag(1), tag(2)));

        // The "none" filter leaves only the work without codes.
        list.rbNone.performClick();
        waitFor(() -> titles().equals(List.of("城市印象")), 4000);
        // The search finds nothing under the current filter, yet the term must still be saved in
        // the search history.
        list.onSearchAction("秋日");
        waitFor(() -> list.adapter.getData().isEmpty(), 4000);
        assertTrue(list.readSearchHistory().contains("秋日"));

        // Back on "all", the search term still applies, so only the matching work shows.
        list.rbAll.performClick();
        waitFor(() -> titles().equals(List.of("秋日静物")), 4000);
        // Clearing title and reloading page 1 removes the search, giving all three works again
        // before the delete.
        list.title = "";
        list.loadPage(1);
        waitFor(() -> list.adapter.getData().size() == 3, 4000);
        // The deleted work must leave both the adapter and the server's works.
        list.presenter.deleteEdition(list, "2003");
        waitFor(() -> list.adapter.getData().size() == 2, 4000);
        assertTrue(ApiServer.get().store().works.stream().noneMatch(w -> w.get("id").getAsString().equals("2003")));

        list.rvWorksList.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_content).performClick();
        waitFor(() -> top() instanceof CurrentWorksFragment, 2000);
    }

    @Test
    public void workWithCodesIsNotDeletedAndOnlyOneListPage() {
        // Deleting 2001 is refused. The wait ends when the delEdition request record carries a
        // response code, after which the user still owns three works.
        list.presenter.deleteEdition(list, "2001");
        waitFor(() -> ApiServer.get().records().stream().anyMatch(r -> r.path.endsWith("delEdition") && r.code != null), 4000);
        assertEquals(3, ApiServer.get().store().works.stream().filter(w -> w.get("user_id").getAsInt() == 1001).count());
        // Three works fit on one page, so lastPage is 1 and the page indicator is hidden.
        assertEquals(1, list.lastPage);
        assertEquals(View.GONE, list.llIndicator.getVisibility());
    }

    /** A refused delete's answer does not take the place of the list kept for when the network fails. */
    @Test
    public void refusedDeleteKeepsTheListForOffline() {
        list.presenter.deleteEdition(list, "2001");
        waitFor(() -> ApiServer.get().records().stream().anyMatch(r -> r.path.endsWith("delEdition") && r.code != null), 4000);
        // Gives the refused answer time to be handled before the server stops.
        pass(300);
        ApiServer.stop();
        // With the adapter emptied and the server stopped, the reload can show three rows only
        // from the list kept for offline use, not from the refused delete's answer.
        list.adapter.setNewData(new ArrayList<>());
        list.loadPage(1);
        waitFor(() -> list.adapter.getData().size() == 3, 4000);
    }
}
