package com.dornerio.snakvideostatus.photovideomaker.widget;

/**
 * One entry of the filter menu: its icon, its name and the filter DemoPresenter applies for it.
 */
public class FilterItem {
    public enum FilterType { NONE, GRAY, SEPIA, INVERT, WARM }

    public int imgRes;
    public String name;
    public FilterType type;

    public FilterItem(int imgRes, String name, FilterType type) {
        this.imgRes = imgRes;
        this.name = name;
        this.type = type;
    }
}
