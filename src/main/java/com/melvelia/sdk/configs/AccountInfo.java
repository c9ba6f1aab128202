/*
 * Collects the credentials and device identity for an SDK account through a fluent Builder, whose
 * build step checks that a key type is set and, for every key type other than EXTERNAL, that
 * device id and device type are set too. The built AccountInfo keeps a reference to its Builder
 * rather than copies of the values, so each getter reads that Builder's current field.
 */
package com.melvelia.sdk.configs;

import com.melvelia.sdk.types.KeyType;

/**
 * @Description: Model of account information.
 */

public final class AccountInfo {

    /**
     * Shared with the Builder that made it, so setter calls on that Builder after build() change
     * what this object's getters return.
     */
    private Builder builder;

    private AccountInfo(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public KeyType getKeyType() {
        return builder.keyType;
    }

    public String getKey() {
        return builder.key;
    }

    public String getSecret() {
        return builder.secret;
    }

    public String getDeviceId() {
        return builder.deviceId;
    }

    public String getDeviceType() {
        return builder.deviceType;
    }

    public static final class Builder {
        private KeyType keyType;
        private String key;
        private String secret;
        private String deviceId;
        private String deviceType;

        private Builder() {}

        /**
         * Key type.
         */
        public Builder setKeyType(KeyType keyType) {
            this.keyType = keyType;
            return this;
        }

        /**
         * Key, interpreted according to {@link #setKeyType(KeyType)}.
         */
        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * Secret, interpreted according to {@link #setKeyType(KeyType)}.
         */
        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        /**
         * Device id.
         */
        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Device type.
         */
        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        /**
         * Throws RuntimeException on the first missing field, and key and secret are never
         * checked. Example: EXTERNAL with no device id builds, while any other type without one
         * throws "Device id must be set!".
         */
        public AccountInfo build() {
            if (null == keyType) {
                throw new RuntimeException("Key type must be set!");
            }
            if (keyType != KeyType.QXWZ_SDK_KEY_TYPE_EXTERNAL) {
                if (null == deviceId) {
                    throw new RuntimeException("Device id must be set!");
                }
                if (null == deviceType) {
                    throw new RuntimeException("Device type must be set!");
                }
            }
            return new AccountInfo(this);
        }
    }
}
