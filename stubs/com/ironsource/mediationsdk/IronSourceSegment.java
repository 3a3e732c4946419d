// Stand-in for ironSource's user segment.
package com.ironsource.mediationsdk;

public class IronSourceSegment {
    private String segmentName;

    public void setSegmentName(String name) {
        segmentName = name;
    }

    public String getSegmentName() {
        return segmentName;
    }
}
