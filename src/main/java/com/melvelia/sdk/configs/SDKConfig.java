/*
 * Gathers the SDK's setup values and callbacks through a fluent Builder, whose build() requires
 * only an AccountInfo and an IRtcmSDKCallback; every other field may stay null. The SDKConfig
 * keeps a reference to its Builder, so the getters read the Builder's fields as they stand at call
 * time, including changes made after build(). The Looper is the one exception to null defaults, as
 * it starts as the main Looper.
 */
package com.melvelia.sdk.configs;

import android.os.Looper;

import com.melvelia.sdk.core.IRtcmSDKCallback;
import com.melvelia.sdk.core.IRtcmSDKDevStateCallback;
import com.melvelia.sdk.core.IRtcmSDKGetDevCallback;
import com.melvelia.sdk.types.BdsFormat;

/**
 * @Description: Model of SDK configuration.
 */

public class SDKConfig {
    private Builder builder;

    private SDKConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public AccountInfo getAccountInfo() {
        return builder.accountInfo;
    }

    public IRtcmSDKCallback getRtcmSDKCallback() {
        return builder.callback;
    }

    public ServerInfo getServerInfo() {
        return builder.serverInfo;
    }

    public OssConfig getOssConfig() {
        return builder.ossConfig;
    }

    public BdsFormat getBdsFormat() {
        return builder.bdsFormat;
    }

    public String getDnsServer() {
        return builder.dnsServer;
    }

    public String getStarxPublicKey() { return builder.starxPublicKey; }

    public LogConfig getLogConfig() {
        return builder.logConfig;
    }

    public IRtcmSDKGetDevCallback getDevCallback() {
        return builder.devCallback;
    }

    public IRtcmSDKDevStateCallback getDevStateCallback() {
        return builder.devStateCallback;
    }

    public Looper getLooper() { return builder.mLooper; }

    public static final class Builder {
        private AccountInfo accountInfo;
        private IRtcmSDKCallback callback;
        private ServerInfo serverInfo;
        private OssConfig ossConfig;
        private BdsFormat bdsFormat;
        private String dnsServer;
        private String starxPublicKey;
        private LogConfig logConfig;
        private IRtcmSDKGetDevCallback devCallback;
        private IRtcmSDKDevStateCallback devStateCallback;
        /**
         * Looper.getMainLooper() is read when the Builder is created, so a config built without
         * setLooper returns the main Looper from getLooper().
         */
        private Looper mLooper = Looper.getMainLooper();

        private Builder() {}

        /**
         * AccountInfo
         */
        public Builder setAccountInfo(AccountInfo accountInfo) {
            this.accountInfo = accountInfo;
            return this;
        }

        /**
         * Sdk callback
         */
        public Builder setRtcmSDKCallback(IRtcmSDKCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Server info
         */
        public Builder setServerInfo(ServerInfo serverInfo) {
            this.serverInfo = serverInfo;
            return this;
        }

        /**
         * Oss config
         */
        public Builder setOssConfig(OssConfig ossConfig) {
            this.ossConfig = ossConfig;
            return this;
        }

        /**
         * BDS format
         */
        public Builder setBdsFormat(BdsFormat bdsFormat) {
            this.bdsFormat = bdsFormat;
            return this;
        }

        /**
         * DNS service address
         */
        public Builder setDnsServer(String dnsServer) {
            this.dnsServer = dnsServer;
            return this;
        }

        /**
         * StarX public key
         */
        public Builder setStarxPublicKey(String key) {
            this.starxPublicKey = key;
            return this;
        }

        /**
         * Log config
         */
        public Builder setLogConfig(LogConfig config) {
            logConfig = config;
            return this;
        }

        /**
         * Optional, as is the device state callback: build() accepts a config without either of
         * them.
         */
        public SDKConfig.Builder setDevCallback(IRtcmSDKGetDevCallback devCallback) {
            this.devCallback = devCallback;
            return this;
        }

        public SDKConfig.Builder setDevStateCallback(IRtcmSDKDevStateCallback devStateCallback) {
            this.devStateCallback = devStateCallback;
            return this;
        }

        /**
         * A null argument is ignored and the previous value, by default the main Looper, is kept,
         * so this setter cannot clear it.
         */
        public Builder setLooper(Looper looper) {
            if (looper != null) {
                mLooper = looper;
            }
            return this;
        }

        /**
         * Nested configs are not checked again here; AccountInfo and LogConfig are validated in
         * their own build(). The account info is checked first, so a builder missing both fields
         * reports "Account Info must be set!".
         */
        public SDKConfig build() {
            if (null == accountInfo) {
                throw new RuntimeException("Account Info must be set!");
            }
            if (null == callback) {
                throw new RuntimeException("Rtcm sdk callback must be set!");
            }
            return new SDKConfig(this);
        }
    }
}
