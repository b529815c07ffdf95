package app.galleren.view.works;

import com.dratavel.galleren.bean.WorksListBean;

import app.base.BaseView;

/**
 * View for the works list: its items, a failed load, and the delete of a work.
 */
public interface WorksListView extends BaseView {

    void showDeleted();

    void showListLoadError(String msg);

    void showDeleteError(String msg);

    void showWorksListItems(WorksListBean bean);

}
