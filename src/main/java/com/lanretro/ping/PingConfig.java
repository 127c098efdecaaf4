package com.lanretro.ping;

/**
 * Holds three upload constraints. Each defaults to false, so a config where none were set imposes
 * no constraint.
 */
public class PingConfig {

    /**
     * Built without calling any setter, so wifiOnly, requiresNotRoaming and requiresBatteryNotLow
     * are all false.
     */
    public static final PingConfig DEFAULT = new Builder().build();
    public final boolean wifiOnly;
    public final boolean requiresNotRoaming;
    public final boolean requiresBatteryNotLow;

    public PingConfig(final Builder builder) {
        wifiOnly = builder.wifiOnly;
        requiresNotRoaming = builder.requiresNotRoaming;
        requiresBatteryNotLow = builder.requiresBatteryNotLow;
    }


    /**
     * Builder for ping config
     */
    public static final class Builder {

        /**
         * build() copies these values into the new PingConfig, so changing the builder afterwards
         * does not affect configs already built.
         */
        public boolean wifiOnly;
        public boolean requiresNotRoaming;
        public boolean requiresBatteryNotLow;

        /**
         * Sets if upload is allowed on Wifi only.
         *
         * @param value Value of wifiOnly parameter
         * @return PingConfig.Builder
         */
        public Builder setWifiOnly(final boolean value) {
            wifiOnly = value;
            return this;
        }

        /**
         * Sets requiresNotRoaming.
         *
         * @param value Value of requiresNotRoaming parameter
         * @return PingConfig.Builder
         */
        public Builder setRequiresNotRoaming(final boolean value) {
            requiresNotRoaming = value;
            return this;
        }

        /**
         * Sets requiresBatteryNotLow.
         *
         * @param value Value of requiresBatteryNotLow parameter
         * @return PingConfig.Builder
         */
        public Builder setRequiresBatteryNotLow(final boolean value) {
            requiresBatteryNotLow = value;
            return this;
        }

        /**
         * Builds a new PingConfig instance.
         *
         * @return New instance
         */
        public PingConfig build() {
            return new PingConfig(this);
        }
    }

}
