package app.galleren.view.works;

import com.dratavel.galleren.bean.JzsyRspBean;
import com.dratavel.galleren.bean.WorksInfoBean;

import app.base.BaseView;

import java.util.List;

/**
 * View for the work detail: its info, a chip's trace data, and the print number and its check.
 */
public interface WorksView extends BaseView {

    void showDefaultPrintNumber(int number);

    void showPrintNumberError(String msg);

    void showJzsyResult(JzsyRspBean bean);

    void showPrintNumberValid(String msg);

    void showNetError(String msg);

    void showWorksList(List<WorksInfoBean> beanList);

    void showPrintNumberInvalid(String msg);

    void showWarning(String msg);

}
