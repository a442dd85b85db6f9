// Stand-in for vivo push's PushConfig: init settings, built and handed to PushClient.initialize.
package com.vivo.push;

public class PushConfig {

    public static class Builder {

        /**
         * The argument is ignored here.
         */
        public Builder agreePrivacyStatement(boolean agree) {
            return this;
        }

        public PushConfig build() {
            return new PushConfig();
        }
    }
}
