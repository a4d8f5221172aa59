// Stand-in for the ad service's client library (not the real one): what BannerView calls, no more.
package com.google.ads;

import java.util.Set;

public class AdRequest {
    public enum ErrorCode { NO_FILL }

    /** Nothing is fetched, so keywords and test mode are taken and not used. */
    public void setKeywords(Set<String> keywords) {
    }

    public void setTesting(boolean testing) {
    }
}
