package com.google.ads.mediation.bigoads.custom;

/**
 * The collapsible banner's line of the AdMob mediation: it loads and shows the banner as
 * BigoAdapter does; AdMob collapses it by the request's extras.
 */
public class BigoCollaspBannerAdapter extends BigoAdapter {
}
