/*
 * The three chart kinds a ChartActionEvent can select, with BUYSELL as its default.
 */
package welvovan;

public enum ChartType {
    BUYSELL,
    PRICEVOLUME,
    INDEXVOLUME
}
