/*
 * Gson type token for the BaseBean<CollectionsBean> reply of loadCollections, keeping the generic
 * argument at runtime.
 */
package app.work.presenter;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.CollectionsBean;

public final class CollectionTypeToken extends com.google.gson.reflect.TypeToken<BaseBean<CollectionsBean>> {
    public CollectionTypeToken() {
        super();
    }
}
