/*
 * Stores two points for a trend line on a Crosshair, which the trend-line overlay maps through the
 * chart axes. A lock freezes the second point, so later setSecondPoint calls don't change what
 * getSecondPoint returns while it stays locked.
 */
package jfree.custom;

import java.awt.geom.Point2D;

import org.jfree.chart.plot.Crosshair;

public class TrendLineCrosshair extends Crosshair {
    private Point2D FirstPoint;
    private Point2D SecondPoint;
    private Point2D SecondFixPoint;
    private boolean isLock = false;
    public TrendLineCrosshair() {
        super(0);
    }
    public void setFirstPoint(double x, double y) {
        FirstPoint = new Point2D.Double(x, y);
    }
    
    public Point2D getFirstPoint() {
        return FirstPoint;
    }
    
    public void setSecondPoint(double x, double y) {
        SecondPoint = new Point2D.Double(x, y);
    }
    /**
     * While locked, returns the point captured by the last setLock call; either point may be null
     * if never set.
     */
    public Point2D getSecondPoint() {
        if (isLock == false)
            return SecondPoint;
        else
            return SecondFixPoint;
    }
    
    /**
     * Every call, including an unlock, re-captures the current second point first.
     */
    public void setLock(boolean value) {
        SecondFixPoint = SecondPoint;
        isLock = value;
    }
    
    public boolean getLock() {
        return isLock;
    }
}
