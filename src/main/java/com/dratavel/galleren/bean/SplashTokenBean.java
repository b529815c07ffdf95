package com.dratavel.galleren.bean;

import java.io.Serializable;

/**
 * The device token the server issues (app/token/getToken) and the pass that goes with it; the app
 * stores them as app_token_info and app_pass_info and signs its requests with both.
 */
public class SplashTokenBean implements Serializable {
    public String dratavel_token;
    public String dratavel_pass;

    public String getDratavel_token() {
        return dratavel_token;
    }

    public String getDratavel_pass() {
        return dratavel_pass;
    }
}
