/*
 * Stand-in for Tencent COS's TransferConfig (com.tencent.cos.xml.transfer.TransferConfig), built
 * with its defaults (new TransferConfig.Builder().build()) by FeedBackFragment and SharePresenter.
 * The stand-in uploads every file in one PUT, so it has no settings.
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
