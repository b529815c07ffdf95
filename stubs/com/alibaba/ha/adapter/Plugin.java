/*
 * Stand-in for Alibaba's crash-report plugins (com.alibaba.ha.adapter.Plugin); BaseApplication adds
 * the crash reporter.
 */
package com.alibaba.ha.adapter;

public enum Plugin {
    crashreporter
}
