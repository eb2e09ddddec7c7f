// Stand-in for the MoPub ads SDK (see MoPub): holds the ad unit id.
package com.mopub.common;

public class SdkConfiguration {
    private SdkConfiguration() {
    }

    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            // The ad unit id is dropped in this stub, unlike the MoPub SDK's builder, which keeps
            // it.
            return new SdkConfiguration();
        }
    }
}
