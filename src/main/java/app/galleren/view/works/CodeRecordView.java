/*
 * Receives a code record bean, or an error message in its place.
 */
package app.galleren.view.works;

import com.dratavel.galleren.bean.CodeRecordBean;

import app.base.BaseView;

public interface CodeRecordView extends BaseView {

    void showCodeRecord(CodeRecordBean bean);

    void showRecordError(String msg);

}
