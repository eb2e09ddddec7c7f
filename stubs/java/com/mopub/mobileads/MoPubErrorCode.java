// Stand-in for the MoPub ads SDK (see MoPub).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only NO_FILL exists in this stub, while the MoPub SDK's enum has many more codes.
     */
    NO_FILL
}
