/*
 * Empty base type that lets XYData and OHLCData share containers.
 */
package chart.data;

public class Data {

}
