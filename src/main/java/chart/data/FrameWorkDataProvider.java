/*
 * Declares an empty class with no fields or methods.
 */
package chart.data;

public class FrameWorkDataProvider
{

}
