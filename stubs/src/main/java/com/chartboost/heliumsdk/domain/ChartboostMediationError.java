/* Stand-in for the Chartboost Mediation (Helium) SDK: the types that the tree's slice of that SDK names. */
package com.chartboost.heliumsdk.domain;

/** Why a Chartboost Mediation request failed. */
public class ChartboostMediationError {
}
