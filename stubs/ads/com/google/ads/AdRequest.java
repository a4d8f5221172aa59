// Stand-in for the ad service's client library (not the real one): what BannerView calls, no more.
package com.google.ads;

import java.util.Set;

public class AdRequest {
    public enum ErrorCode { NO_FILL }

    private Set<String> keywords;
    private boolean testing;

    public void setKeywords(Set<String> keywords) {
        this.keywords = keywords;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }
}
