package com.android.jadhoofy.bean;

import java.util.HashMap;
import java.util.List;

/**
 * One search/browse filter as the filter screens show it: filter_type is "key_value_type" or
 * "range_type", selection_type "single_select_filters" or "multi_select_filters". Each entry of
 * keyvalueFilter / rangeFilter maps a value (or range label) to its doc_count.
 */
public class Filter {

    private String filter_type;
    private String key;
    private String selection_type;
    private List<HashMap<String, Integer>> keyvalueFilter;
    private List<HashMap<String, Integer>> rangeFilter;
    private int total_count;

    public String getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSelection_type() {
        return selection_type;
    }

    public void setSelection_type(String selection_type) {
        this.selection_type = selection_type;
    }

    public List<HashMap<String, Integer>> getKeyvalueFilter() {
        return keyvalueFilter;
    }

    public void setKeyvalueFilter(List<HashMap<String, Integer>> keyvalueFilter) {
        this.keyvalueFilter = keyvalueFilter;
    }

    public List<HashMap<String, Integer>> getRangeFilter() {
        return rangeFilter;
    }

    public void setRangeFilter(List<HashMap<String, Integer>> rangeFilter) {
        this.rangeFilter = rangeFilter;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
