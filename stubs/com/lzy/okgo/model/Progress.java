// Stand-in for OkGo 3.0.4's com.lzy.okgo.model.Progress (library not served). The app only names
// the type (in its callback); requests here report no upload/download progress.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public String url;
    public long currentSize;
    public long totalSize;
    public float fraction;
}
