package app.galleren.view.works;

import com.dratavel.galleren.bean.WorksListBean;

import app.base.BaseView;

/**
 * View for the works list: items, title, empty state and errors.
 */
public interface WorksListView extends BaseView {

    void showListEmpty();

    void showListTitle(String title);

    void showListError(String msg);

    void showWorksListItems(WorksListBean bean);

}
