package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' full-screen ad: Music only declares a field of this type. */
public final class InterstitialAd {
}
