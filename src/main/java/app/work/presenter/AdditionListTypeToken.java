/*
 * Gives Gson the full generic type of the addition-list reply, which a plain class literal cannot
 * carry.
 */
package app.work.presenter;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.AdditionListBean;

import java.util.List;

public final class AdditionListTypeToken extends com.google.gson.reflect.TypeToken<BaseBean<List<? extends AdditionListBean>>> {
    public AdditionListTypeToken() {
        super();
    }
}
