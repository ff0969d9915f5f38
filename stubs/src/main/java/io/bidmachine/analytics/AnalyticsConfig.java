/* Stand-in for the BidMachine SDK's analytics module (io.bidmachine.analytics): the members that the tree's slice of
   that SDK calls. Nothing goes to BidMachine: events are written to the Android log. */
package io.bidmachine.analytics;

/** How the analytics module is set up. */
public class AnalyticsConfig {
}
