package app.galleren.view.collection;

import com.dratavel.galleren.bean.AdditionListBean;

import app.base.BaseView;

import java.util.List;

/**
 * View that receives the addition list or the success of an append.
 */
public interface AdditionView extends BaseView {

    void showAdditionList(List<AdditionListBean> beanList);

    void showAppendSuccess(String msg);

}
