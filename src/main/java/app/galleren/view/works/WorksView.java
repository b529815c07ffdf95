package app.galleren.view.works;

import com.dratavel.galleren.bean.JzsyRspBean;
import com.dratavel.galleren.bean.WorksInfoBean;

import app.base.BaseView;

import java.util.List;

/**
 * View for the works screen: totals, list, deletion, empty hint and status messages.
 */
public interface WorksView extends BaseView {

    void showWorksTotal(int count);

    void showDeleteResult(String msg);

    void showJzsyResult(JzsyRspBean bean);

    void showEmptyHint(String msg);

    void showNetError(String msg);

    void showWorksList(List<WorksInfoBean> beanList);

    void showSuccess(String msg);

    void showWarning(String msg);

}
