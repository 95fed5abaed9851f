/*
 * Carries the parameters of one chart action. Each constructor fills one group: the interval, the
 * market and symbol, the chart type, or an indicator's name, period and color. Every other field
 * keeps its default: interval 4, BUYSELL, empty strings, period 1 and green. Only the market can
 * be changed afterwards.
 */
package welvovan;

import java.awt.Color;
import java.util.EventObject;

public class ChartActionEvent extends EventObject{


    private int interval=4;
    private ChartType ChartType=welvovan.ChartType.BUYSELL;
    private String market="";
    private String symbol="";



    public ChartActionEvent(Object source) {
     super(source);

    }

    public ChartActionEvent(Object source, int interval ) {
     super(source);
     this.interval = interval;

    }
    public ChartActionEvent(Object source, String market,String symbol ) {
        super(source);
        this.symbol = symbol;
        this.market = market;

    }

    public ChartActionEvent(Object source, ChartType ChartType) {
        super(source);
        this.ChartType = ChartType;


    }

    public ChartType getChartType() {
        return ChartType;
    }

    public int getInterval() {
     return interval;
    }

    private String indicatorName= "" ;
    private int period=1;
    private Color color=Color.GREEN;
    public ChartActionEvent(Object source, String indicatorName, int period, Color color) {
        super(source);
        this.indicatorName = indicatorName;
        this.period = period;
        this.color = color;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public int getPeriod() {
        return period;
    }

    public Color getColor() {
        return color;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getMarket() {
        return market;
    }
    public void setMarket(String market){
        this.market=market;
    }


}
