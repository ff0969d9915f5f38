package com.vallania.sdk.flow.components;

/**
 * A component that shows the ad in the AdActivity; AdActivity asks it whether a back press is
 * consumed.
 */
public abstract class BaseViewComponent extends BaseComponent {
}
