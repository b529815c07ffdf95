package app.work.presenter;

import com.dratavel.galleren.base.BaseBean;
import com.dratavel.galleren.bean.CollectionsBean;

/**
 * Supplies the generic response type that loadCollections hands to postRequest.
 */
public final class CollectionTypeToken extends h.q.b.u.a_2<BaseBean<CollectionsBean>> {
    public CollectionTypeToken() {
        super();
    }
}
