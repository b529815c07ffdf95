package app.galleren.view.collection;

import com.dratavel.galleren.bean.AdditionListBean;

import app.base.BaseView;

import java.util.List;

/**
 * View that receives the addition list or an error message.
 */
public interface AdditionView extends BaseView {

    void showAdditionList(List<AdditionListBean> beanList);

    void showAdditionError(String msg);

}
