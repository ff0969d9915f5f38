package com.branovan.ads.custom;

/**
 * The collapsible banner's line of the AdMob mediation: it loads and shows the banner as
 * AdmobCustomAdapter does; AdMob collapses it by the request's extras.
 */
public class AdmobCollaspBannerAdapter extends AdmobCustomAdapter {
}
