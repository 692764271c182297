/*
 * Holds one search match: a kind string in text, which TextHighlightInfo compares with
 * "restaurant" or "item", a display string in type, a label, a relevance score and a list of
 * character ranges to emphasise. Each OffsetDetails holds one range, and its reader treats end as
 * inclusive.
 */
package com.dorveza.dravevan.globalsearch;

import java.util.ArrayList;
import java.util.List;

public class LinkObject {
    String label;
    String type;
    String text;
    double relevance;

    public static class OffsetDetails {
        int start;
        int end;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    /**
     * Starts as an empty list, so a link that is never given ranges loops zero times. setOffsets
     * replaces the list object itself.
     */
    List<OffsetDetails> offsets = new ArrayList<>();

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRelevance(double relevance) {
        this.relevance = relevance;
    }

    public List<OffsetDetails> getOffsets() {
        return offsets;
    }

    public void setOffsets(List<OffsetDetails> offsets) {
        this.offsets = offsets;
    }
}
