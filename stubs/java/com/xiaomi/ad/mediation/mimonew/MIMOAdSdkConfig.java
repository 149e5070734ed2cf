package com.xiaomi.ad.mediation.mimonew;

/**
 * Stand-in for the Xiaomi MiMo ad SDK, which is not served: it shows no real ads.
 */
public class MIMOAdSdkConfig {

    public final boolean debug;

    MIMOAdSdkConfig(boolean debug) {
        this.debug = debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig(debug);
        }
    }
}
