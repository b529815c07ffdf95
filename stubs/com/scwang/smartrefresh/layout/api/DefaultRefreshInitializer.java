// Stand-in for SmartRefreshLayout 1.1.x's DefaultRefreshInitializer: settings applied to every
// SmartRefreshLayout when it is created, before its own layout attributes and code.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
