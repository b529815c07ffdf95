/*
 * Named TypeToken carrying BaseBean<TcTempToken>, the parse type that fetchTempToken passes.
 */
package app.presenter.account;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.TcTempToken;

import com.google.gson.reflect.TypeToken;

public final class TempTokenType extends TypeToken<BaseBean<TcTempToken>> {
}
