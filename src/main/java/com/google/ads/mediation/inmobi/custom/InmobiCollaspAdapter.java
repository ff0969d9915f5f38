package com.google.ads.mediation.inmobi.custom;

/**
 * The collapsible banner's line of the AdMob mediation: it loads and shows the banner as
 * InmobiAdapter does; AdMob collapses it by the request's extras.
 */
public class InmobiCollaspAdapter extends InmobiAdapter {
}
