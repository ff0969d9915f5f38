package com.google.ads.mediation.mintegral.custom;

/**
 * The collapsible banner's line of the AdMob mediation: it loads and shows the banner as
 * MintegralAdapter does; AdMob collapses it by the request's extras.
 */
public class MintegralCollaspBannerAdapter extends MintegralAdapter {
}
