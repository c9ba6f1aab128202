/*
 * Server endpoints for two services, an open API and OSS, each given as a host and port. Values
 * are set on a Builder obtained from builder() and read through the getters of the ServerInfo that
 * build returns.
 */
package com.melvelia.sdk.configs;

/**
 * @Description: Model of server information.
 */

public final class ServerInfo {

    /**
     * The builder is kept, not copied, so later setter calls show through this instance's getters.
     */
    private Builder builder;

    private ServerInfo(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getOpenApiHost() {
        return builder.openApiHost;
    }

    public int getOpenApiPort() {
        return builder.openApiPort;
    }

    public String getOssHost() {
        return builder.ossHost;
    }

    public int getOssPort() {
        return builder.ossPort;
    }

    public static final class Builder {
        private String openApiHost;
        private int openApiPort;
        private String ossHost;
        private int ossPort;

        /**
         * Private, so builder() is the only way to get one.
         */
        private Builder() {}

        /**
         * Open API host, the source of the corrections.
         */
        public Builder setOpenApiHost(String openApiHost) {
            this.openApiHost = openApiHost;
            return this;
        }

        public Builder setOpenApiPort(int openApiPort) {
            this.openApiPort = openApiPort;
            return this;
        }

        /**
         * OSS host.
         */
        public Builder setOssHost(String ossHost) {
            this.ossHost = ossHost;
            return this;
        }

        public Builder setOssPort(int ossPort) {
            this.ossPort = ossPort;
            return this;
        }

        /**
         * Each call returns a new ServerInfo over this same builder. Hosts left unset read as null
         * and ports as 0, and no range or format check is made.
         */
        public ServerInfo build() {
            return new ServerInfo(this);
        }
    }
}
