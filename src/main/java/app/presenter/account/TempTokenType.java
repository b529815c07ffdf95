package app.presenter.account;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.TcTempToken;

import h.q.b.u.a_2;

/**
 * Its getType() is the parse target passed to postRequest in fetchTempToken.
 */
public final class TempTokenType extends a_2<BaseBean<TcTempToken>> {
}
