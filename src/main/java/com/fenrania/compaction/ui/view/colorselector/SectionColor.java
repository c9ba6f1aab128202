/*
 * Plain mutable legend entry; ColorListView reads color, Start and End directly.
 */
package com.fenrania.compaction.ui.view.colorselector;

/**
 * 图例的一段: 颜色与数值区间
 */
public class SectionColor {
    public int color;
    public float Start;
    public float End;
}
