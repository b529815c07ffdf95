/*
 * Shows a drop-down action menu beside an anchor, listing MenuConfigBean rows in a vertical
 * RecyclerView. The owner fills it through initDefaultMenus or setMenus, which replace configBeans
 * and hand the rows to MenuAdapter, whose convert picks each row's icon from the item name. A tap
 * on a row's text is routed by that same name to settings, a page reload, a help web page or the
 * NFC upload screen, and then the popup closes without animation.
 */
package com.dratavel.galleren.widgt.popwindow;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.bean.h5business.MenuConfigBean;
import com.dratavel.galleren.ui.activity.NfcUploadActivity;
import com.dratavel.galleren.ui.fragment.setting.SettingFragment;
import com.dratavel.galleren.ui.fragment.web.WebFragment;
import com.dratavel.galleren.widgt.SpaceItemDecoration;

import app.cache.NfcTagReader;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 标题右上角按钮选项
 */
public final class MenuPopView extends BasePopupWindow {

    public final SupportActivity activity;
    /**
     * Backing list for the rows; the click handler reads items from it by adapter position, so it
     * must stay in the same order as the rows on screen.
     */
    public List<MenuConfigBean> configBeans;
    public MenuAdapter adapter;

    public MenuPopView(SupportActivity context) {
        super(context);
        this.activity = context;
        configBeans = new ArrayList<>();
        setClipChildren(false);
        // The adapter starts on this same list object, which stays empty until initDefaultMenus or
        // setMenus fills it.
        adapter = new MenuAdapter(R.layout.item_pop_menu, configBeans);

        RecyclerView recyclerView = findViewById(R.id.ry_common);
        // Rows are stacked vertically and separated by a one-unit divider in the gray_DB color.
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, ContextCompat.getColor(activity, R.color.gray_DB)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Only taps on tv_menu reach this listener, since convert registers that child view; the
        // tapped item is fetched from configBeans and dispatched by its name.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            MenuConfigBean item = configBeans.get(position);
            String note = item.getName();
            switch (note) {
                case "setting":
                    // SINGLETASK brings an existing SettingFragment in the stack back to the top
                    // rather than pushing a second one.
                    getActivity().start(SettingFragment.newInstance(), ISupportFragment.SINGLETASK);
                    break;
                case "refresh":
                    // When no WebFragment is in the activity's stack the refresh entry does
                    // nothing.
                    WebFragment findFragment = getActivity().findFragment(WebFragment.class);
                    if (findFragment != null) {
                        findFragment.reloadPage();
                    }
                    break;
                case "help":
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url_key", "http://h5.shop.example/index/message/help");
                    getActivity().start(WebFragment.newInstance(bundle));
                    break;
                case "nfc_read":
                    // The NFC screen opens only when checkNfcEnabled passes; otherwise the menu
                    // just closes.
                    if (NfcTagReader.checkNfcEnabled(getActivity())) {
                        Intent intent = new Intent(getActivity(), NfcUploadActivity.class);
                        intent.putExtra("menu_nfc_read_key", "nfc_read");
                        intent.putExtra("menu_index_key", 1);
                        getActivity().startActivity(intent);
                    }
                    break;
            }
            // After the switch the popup closes without playing its scale-down dismiss animation.
            dismissWithOutAnimate();
        });
    }

    /**
     * 初始显示
     */
    public final void initDefaultMenus() {
        if (!configBeans.isEmpty()) {
            configBeans.clear();
        }

        // SPUtils returns -1 for a missing key, so the setting entry appears only once a user id
        // is stored: a stored id of 42 gives [setting, refresh], no stored id gives [refresh].
        int id = SPUtils.getInstance().getInt("user_info_id_key");
        if (id != -1) {
            configBeans.add(new MenuConfigBean("setting", "设置"));
        }
        configBeans.add(new MenuConfigBean("refresh", "刷新"));
        adapter.setNewData(configBeans);
    }

    @Override
    public View onCreateContentView() {
        View popupById = createPopupById(R.layout.pop_title_menu);
        return popupById;
    }

    @Override
    public Animation onCreateShowAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f);
        scaleAnimation.setDuration(200);
        return scaleAnimation;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0);
        scaleAnimation.setDuration(200);
        return scaleAnimation;
    }


    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // Color 0 is fully transparent, so nothing tints the screen behind the menu.
        setBackgroundColor(0);
        // Places the popup relative to the anchor it is shown at, aligned to that anchor's end
        // side.
        setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR, Gravity.END);
    }

    /**
     * 设置菜单显示的选项
     *
     * @param menuBean 指定的菜单
     */
    public final void setMenus(final List<MenuConfigBean> menuBean) {
        if (!configBeans.isEmpty()) {
            configBeans.clear();
        }
        // The field now refers to the caller's list while the adapter gets a copy from toList, so
        // the click handler and the rows agree only while the caller leaves that list unchanged.
        configBeans = menuBean;
        adapter.setNewData(CollectionsKt.toList(configBeans));
    }

    /**
     * Binds each row: the title goes into tv_menu, which is also registered as the clickable
     * child, and the item name selects the icon.
     */
    public static final class MenuAdapter extends BaseQuickAdapter<MenuConfigBean, BaseViewHolder> {
        public MenuAdapter(int layoutResId, List<MenuConfigBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, MenuConfigBean item) {
            helper.setText(R.id.tv_menu, item.getTitle())
                    .addOnClickListener(R.id.tv_menu);

            String note = item.getName();
            // Unknown names keep whatever background the view already has.
            switch (note) {
                case "setting":
                    helper.setBackgroundRes(R.id.iv_menu, R.drawable.ic_title_setting);
                    break;
                case "nfc_read":
                    helper.setBackgroundRes(R.id.iv_menu, R.drawable.ic_title_nfc);
                    break;
                case "refresh":
                    helper.setBackgroundRes(R.id.iv_menu, R.drawable.ic_title_refresh);
                    break;
                case "help":
                    helper.setBackgroundRes(R.id.iv_menu, R.drawable.ic_title_help);
                    break;
            }
        }
    }

    /**
     * Activity given to the constructor; the click handler uses it to start fragments, find the
     * WebFragment and launch the NFC activity.
     */
    public final SupportActivity getActivity() {
        return activity;
    }
}
