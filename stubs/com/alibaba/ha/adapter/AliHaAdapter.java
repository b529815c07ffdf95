/*
 * Stand-in for Alibaba's crash-report adapter (com.alibaba.ha.adapter.AliHaAdapter), which is not
 * served. Written from BaseApplication.initAnalytics (getInstance, addPlugin, start). It records
 * the plugins and the config it is started with and reports nothing anywhere.
 */
package com.alibaba.ha.adapter;

import java.util.EnumSet;
import java.util.Set;

public final class AliHaAdapter {

    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    private final Set<Plugin> plugins = EnumSet.noneOf(Plugin.class);
    private AliHaConfig config;

    private AliHaAdapter() {
    }

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public void start(AliHaConfig config) {
        this.config = config;
    }
}
