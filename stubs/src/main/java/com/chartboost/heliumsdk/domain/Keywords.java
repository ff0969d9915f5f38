/* Stand-in for the Chartboost Mediation (Helium) SDK: the types that the tree's slice of that SDK names. */
package com.chartboost.heliumsdk.domain;

/** The publisher's keywords that go with an ad request. */
public class Keywords {
}
