/*
 * Declares one no-argument completion hook, onComplete, for callers to implement.
 */
package com.allenliu.versionchecklib.v2.dialog;

public interface Callback {
    void onComplete();
}
