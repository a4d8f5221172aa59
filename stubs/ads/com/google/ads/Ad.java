// Stand-in for the ad service's client library (not the real one): what BannerView calls, no more.
package com.google.ads;

public interface Ad {
}
