/*
 * Draws a vertical price bar whose scale runs from the lower lock price at the bottom to the upper
 * cap price at the top, with marked lines for the close, high, low, average and last traded
 * prices. updateData stores the bounds, parses the feed's price strings, sets the draw flag and
 * asks for a repaint. paintComponent recomputes the pixel scale from the current height on every
 * paint and converts each price to a y coordinate with toY. It then moves lines that crowd the
 * close line and draws every line with its caption, using labelX and centerOffset to place text.
 * The price fields are written by updateData and read by paintComponent.
 */
package Bar;

import CATALYST.Control.MarketFeed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.text.DecimalFormat;

import javax.swing.JComponent;

public class BarComponent
  extends JComponent
{
  /**
   * The fraction digits are fixed to exactly two in the constructor, so 3.2 prints as "3.20" and
   * 1234.5 as "1,234.50".
   */
  DecimalFormat localDecimalFormat = new DecimalFormat("###,###.##");
  boolean draw = false;
  /**
   * These sample prices are shown only until updateData replaces them, because draw starts false.
   */
  double LowerLocked = 2.33D;
  double ClosePrice = 3.33D;
  double UpperCapped = 4.33D;
  double High = 3.45D;
  double Low = 3.2D;
  double AvgPrice = 3.39D;
  double LtrdPrice = 3.22D;
  private float strength;
  public Font font = new Font("Arial", Font.BOLD, 10);
  public FontMetrics fm;
  int barWidth = 0;
  int barHeight = 0;
  int barX = 75;
  int barY = 35;
  /**
   * originalBarY keeps the fixed top margin, while barY is the value the painting code reads and
   * is reset to 35 on each paint.
   */
  int originalBarY = 35;
  int fontHeight = 0;
  /**
   * Multiplier is price units per pixel and Shift is the price at the bottom of the bar; both are
   * set in paintComponent before toY uses them.
   */
  double Multiplier;
  double Shift;
  int extend = 0;
  Color RedGreenColor = new Color(0, 128, 1);
  Stroke labelStroke = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0F, new float[] { 1.0F, 0.0F }, 0.0F);
  
  /**
   * The metrics are taken once from the fixed bold 10 pt font, so every later width and height
   * measurement matches the font that paintComponent sets on its graphics copy.
   */
  public BarComponent()
  {
    this.localDecimalFormat.setMinimumFractionDigits(2);
    this.localDecimalFormat.setMaximumFractionDigits(2);
    this.fm = getFontMetrics(this.font);
    this.fontHeight = this.fm.getHeight();
  }
  
  public void setStrength(float strength)
  {
    float oldStrength = this.strength;
    this.strength = strength;
    // Registered listeners receive the old and new value under the name "strength" before the
    // repaint is queued.
    firePropertyChange("strength", oldStrength, strength);
    repaint();
  }
  
  public float getStrength()
  {
    return this.strength;
  }
  
  // maps a price onto the bar's pixel scale, relative to the bar's top
  private double toY(double price)
  {
    // The price's distance above Shift is converted to pixels and barY is subtracted, so that
    // barHeight minus the result is the y coordinate in component space. For example, with
    // barHeight 330 and bounds 2.33 to 4.33, a price of 3.33 gives 165 - 35 = 130, and 330 - 130 =
    // 200.
    double y = (price - this.Shift) / this.Multiplier;
    y -= this.barY;
    return y;
  }
  
  // x of a label placed left of the bar (right-aligned) or right of it
  private int labelX(String text, boolean leftSide)
  {
    int x;
    if (leftSide)
    {
      int width = this.fm.stringWidth(text);
      // Left-side labels are right-aligned so that their right edge sits 15 px left of the bar.
      // For a 40 px wide text and barX 75, the text starts at 20.
      x = this.barX - width - 15;
    }
    else
    {
      x = this.barX + this.barWidth + 15;
    }
    return x;
  }
  
  private int centerOffset(String text)
  {
    int width = this.fm.stringWidth(text);
    // The result is the x offset from barX that centres the text over the bar. For a 30 px wide
    // text it is 33 - 15 = 18.
    return this.barWidth / 2 - width / 2;
  }
  
  @Override
  protected void paintComponent(Graphics graphics)
  {
    // The background is filled before the draw check, so a cleared component still paints as an
    // empty background.
    if (isOpaque())
    {
      graphics.setColor(getBackground());
      graphics.fillRect(0, 0, getWidth(), getHeight());
    }
    if (!this.draw) {
      return;
    }
    // The geometry is reset on every paint, so resizing the component changes only barHeight.
    this.extend = 0;
    this.barY = 35;
    this.barWidth = 66;
    // Leaves originalBarY (35 px) above and below the bar for the Upper Cap and Lower Lock
    // captions.
    this.barHeight = (getHeight() - (this.originalBarY << 1));
    // A positive scale needs a component taller than 70 px and UpperCapped above LowerLocked. For
    // a height of 400, barHeight is 330, and bounds of 2.33 and 4.33 give about 0.00606 price
    // units per pixel.
    this.Multiplier = ((this.UpperCapped - this.LowerLocked) / this.barHeight);
    this.Shift = this.LowerLocked;
    // All font, stroke and paint changes go to this copy, so the caller's Graphics is left
    // untouched.
    Graphics2D g2d = (Graphics2D)graphics.create();
    g2d.setFont(this.font);
    int left = this.barX;
    int right = this.barX + this.barWidth;
    // Coordinates come out in component space: UpperCapped maps to barY (the top edge),
    // LowerLocked to barY + barHeight, and higher prices get smaller y values.
    double closeY = this.barHeight - toY(this.ClosePrice);
    double upperY = this.barHeight - toY(this.UpperCapped);
    double lowerY = this.barHeight - toY(this.LowerLocked);
    double highY = this.barHeight - toY(this.High);
    double lowY = this.barHeight - toY(this.Low);
    double avgY = this.barHeight - toY(this.AvgPrice);
    double lastY = this.barHeight - toY(this.LtrdPrice);
    // keep the other lines at least one text line away from the close price line
    if ((highY > closeY) && (highY - closeY < this.fm.getHeight()) && (highY != closeY)) {
      // With a font height of 13, a close line at 200 and a high line at 205, the high line moves
      // down by 8 to 213, exactly one text line below. Equal positions are left unchanged.
      highY += this.fm.getHeight() - (highY - closeY);
    }
    if ((lowY > closeY) && (lowY - closeY < this.fm.getHeight()) && (lowY != closeY)) {
      lowY += this.fm.getHeight() - (lowY - closeY);
    }
    if ((avgY > closeY) && (avgY - closeY < this.fm.getHeight()) && (avgY != closeY)) {
      avgY += this.fm.getHeight() - (avgY - closeY);
    }
    if ((lastY > closeY) && (lastY - closeY < this.fm.getHeight()) && (lastY != closeY)) {
      lastY += this.fm.getHeight() - (lastY - closeY);
    }
    if ((closeY > highY) && (closeY - highY < this.fm.getHeight()) && (highY != closeY)) {
      // This is the mirror case for lines above the close line. A high line at 195 moves up by 8
      // to 187, and because a line already pushed down fails this test, it is never moved twice.
      highY -= this.fm.getHeight() - (closeY - highY);
    }
    if ((closeY > lowY) && (closeY - lowY < this.fm.getHeight()) && (lowY != closeY)) {
      lowY -= this.fm.getHeight() - (closeY - lowY);
    }
    if ((closeY > avgY) && (closeY - avgY < this.fm.getHeight()) && (avgY != closeY)) {
      avgY -= this.fm.getHeight() - (closeY - avgY);
    }
    if ((closeY > lastY) && (closeY - lastY < this.fm.getHeight()) && (lastY != closeY)) {
      lastY -= this.fm.getHeight() - (closeY - lastY);
    }
    // The casts truncate the fractions toward zero to get whole-pixel rows.
    int closeLine = (int)closeY;
    int highLine = (int)highY;
    int lowLine = (int)lowY;
    int avgLine = (int)avgY;
    int lastLine = (int)lastY;
    // The last-trade line and its marker are red when the last traded price is below the close and
    // green otherwise, including when they are equal.
    if (this.LtrdPrice < this.ClosePrice) {
      this.RedGreenColor = new Color(254, 0, 2);
    } else {
      this.RedGreenColor = new Color(0, 128, 1);
    }
    // The gradient runs from y 0 to barHeight, not from barY, so the fill reaches its bottom
    // colour before the bar's lower edge.
    GradientPaint gradient = new GradientPaint(0.0F, 0.0F, new Color(118, 239, 121), 0.0F, this.barHeight, new Color(255, 136, 136), false);
    g2d.setPaint(gradient);
    g2d.fillRect(this.barX, this.barY, this.barWidth, this.barHeight);
    g2d.setColor(Color.BLACK);
    g2d.setStroke(new BasicStroke(1.0F));
    Color upperColor = new Color(16, 133, 19);
    g2d.setStroke(new BasicStroke(1.0F));
    g2d.setColor(upperColor);
    // The cap line sits 2 px above the bar, with the value 5 px and the "Upper Cap" title 17 px
    // above the top edge.
    g2d.drawLine(left - 2, this.barY - 2, right + 1, this.barY - 2);
    g2d.setColor(upperColor);
    String text = localDecimalFormat.format(this.UpperCapped);
    int offset = centerOffset(text);
    g2d.drawString(localDecimalFormat.format(this.UpperCapped), this.barX + offset, this.barY - 5);
    String title = "Upper Cap";
    int titleWidth = this.fm.stringWidth(title);
    g2d.drawString(title, this.barX + (this.barWidth / 2 - titleWidth / 2), this.barY - 17);
    g2d.setStroke(new BasicStroke(1.0F));
    g2d.setColor(new Color(255, 20, 20));
    // The lock line sits just below the bar, with the value and the "Lower Lock" title stacked
    // beneath it at 13 px and 24 px.
    g2d.drawLine(left - 2, this.barY + this.barHeight + 1, right + 1, this.barY + this.barHeight + 1);
    g2d.setColor(Color.RED);
    text = localDecimalFormat.format(this.LowerLocked);
    offset = centerOffset(text);
    g2d.drawString(localDecimalFormat.format(this.LowerLocked), this.barX + offset, this.barY + this.barHeight + 13);
    g2d.setColor(Color.RED);
    title = "Lower Lock";
    titleWidth = this.fm.stringWidth(title);
    g2d.drawString(title, this.barX + (this.barWidth / 2 - titleWidth / 2), this.barY + this.barHeight + 24);
    Color closeColor = new Color(94, 94, 255);
    g2d.setStroke(new BasicStroke(0.1F));
    g2d.setColor(closeColor);
    g2d.drawLine(left, closeLine, right - 1, closeLine);
    g2d.setColor(closeColor);
    text = localDecimalFormat.format(this.ClosePrice);
    offset = centerOffset(text);
    // The close value is drawn just above the close line and its title one text line lower, so the
    // two straddle the line.
    g2d.drawString(localDecimalFormat.format(this.ClosePrice), this.barX + offset, closeLine - 3);
    g2d.setColor(closeColor);
    title = "Close Price";
    titleWidth = this.fm.stringWidth(title);
    g2d.drawString(title, this.barX + (this.barWidth / 2 - titleWidth / 2), closeLine + this.fm.getHeight() - 3);
    Color highColor = new Color(16, 133, 19);
    g2d.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0F, new float[] { 6.0F, 4.0F }, 0.0F));
    g2d.setColor(highColor);
    g2d.drawLine(left, highLine, right, highLine);
    g2d.setColor(highColor);
    text = "High";
    int textX = labelX(text, false);
    int textY = highLine;
    // When High minus Low is under 3.0, the high caption is lifted 2 px and the low caption
    // lowered 2 px to widen the gap between them.
    if (this.High - this.Low < 3.0D) {
      textY -= 2;
    }
    g2d.drawString(text, textX, textY);
    // The high value sits one text line above its caption, so the high label grows upward away
    // from the low label.
    g2d.drawString(localDecimalFormat.format(this.High), textX, textY - this.fm.getHeight());
    g2d.setStroke(this.labelStroke);
    // The leader runs 10 px right of the bar and then 20 px up, toward the raised label.
    g2d.drawLine(right, highLine, right + 10, highLine);
    g2d.drawLine(right + 10, highLine, right + 10, highLine - 20);
    Color lowColor = new Color(255, 20, 20);
    g2d.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0F, new float[] { 6.0F, 4.0F }, 0.0F));
    g2d.setColor(lowColor);
    g2d.drawLine(left, lowLine, right, lowLine);
    g2d.setColor(lowColor);
    text = "Low";
    textX = labelX(text, false);
    // The low caption starts half a text line below its line, and its value goes one line further
    // down, so the label grows downward.
    textY = lowLine + this.fm.getHeight() / 2;
    if (this.High - this.Low < 3.0D) {
      textY += 2;
    }
    g2d.drawString(text, textX, textY);
    g2d.drawString(localDecimalFormat.format(this.Low), textX, textY + this.fm.getHeight());
    g2d.setStroke(this.labelStroke);
    g2d.drawLine(right, lowLine, right + 10, lowLine);
    g2d.drawLine(right + 10, lowLine + 1, right + 10, lowLine + 20);
    // Whichever of the last-trade and average lines is higher gets its label stacked upward, and
    // the other stacked downward, so the two left-side labels fan apart. Equal prices take this
    // first branch.
    if (this.LtrdPrice >= this.AvgPrice)
    {
      g2d.setStroke(new BasicStroke(1.0F));
      g2d.setColor(this.RedGreenColor);
      g2d.drawLine(left, lastLine, right + 1, lastLine);
      // This 5 by 5 square is centred on the last-trade line, just right of the bar.
      g2d.fillRect(right + 1, lastLine - 2, 5, 5);
      g2d.setColor(this.RedGreenColor);
      text = "LTrd. Price";
      textX = labelX(text, true);
      // When the value text is narrower than its caption, this offset right-aligns the value under
      // the caption's right edge. When it is wider, the value starts right of the caption's left
      // edge by the difference.
      int valueX = textX + Math.abs(this.fm.stringWidth(text) - this.fm.stringWidth(localDecimalFormat.format(this.LtrdPrice)));
      textY = lastLine;
      if (this.LtrdPrice - this.AvgPrice < 3.0D) {
        textY -= 2;
      }
      g2d.drawString(text, textX, textY);
      g2d.drawString(localDecimalFormat.format(this.LtrdPrice), valueX, textY - this.fm.getHeight());
      g2d.setStroke(this.labelStroke);
      g2d.drawLine(left - 10, lastLine, left, lastLine);
      g2d.drawLine(left - 11, lastLine, left - 11, lastLine - 20);
      Color avgColor = new Color(128, 64, 0);
      g2d.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0F, new float[] { 2.0F, 3.0F }, 0.0F));
      g2d.setColor(avgColor);
      g2d.drawLine(left, avgLine, right, avgLine);
      g2d.setColor(avgColor);
      text = "Avg. Price";
      textX = labelX(text, true);
      valueX = textX + Math.abs(this.fm.stringWidth(text) - this.fm.stringWidth(localDecimalFormat.format(this.AvgPrice)));
      // The average label is placed below its line here because in this branch the last-trade
      // label occupies the space above.
      textY = avgLine + this.fm.getHeight() / 2;
      if (this.LtrdPrice - this.AvgPrice < 3.0D) {
        textY += 2;
      }
      g2d.drawString(text, textX, textY);
      g2d.drawString(localDecimalFormat.format(this.AvgPrice), valueX, textY + this.fm.getHeight());
      g2d.setStroke(this.labelStroke);
      g2d.drawLine(left - 10, avgLine, left, avgLine);
      g2d.drawLine(left - 11, avgLine + 1, left - 11, avgLine + 20);
    }
    else
    {
      Color avgColor = new Color(128, 64, 0);
      // This branch mirrors the first one: the average label stacks upward and the last-trade
      // label downward.
      g2d.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0F, new float[] { 2.0F, 2.0F }, 0.0F));
      g2d.setColor(avgColor);
      g2d.drawLine(left, avgLine, right, avgLine);
      g2d.setColor(avgColor);
      text = "Avg. Price";
      textX = labelX(text, true);
      int valueX = textX + Math.abs(this.fm.stringWidth(text) - this.fm.stringWidth(localDecimalFormat.format(this.AvgPrice)));
      textY = avgLine;
      if (this.LtrdPrice - this.AvgPrice < 3.0D) {
        textY -= 2;
      }
      g2d.drawString(text, textX, textY);
      g2d.drawString(localDecimalFormat.format(this.AvgPrice), valueX, textY - this.fm.getHeight());
      g2d.setStroke(this.labelStroke);
      g2d.drawLine(left - 10, avgLine, left, avgLine);
      g2d.drawLine(left - 11, avgLine, left - 11, avgLine - 20);
      g2d.setStroke(new BasicStroke(1.0F));
      g2d.setColor(this.RedGreenColor);
      g2d.drawLine(left, lastLine, right, lastLine);
      g2d.fillRect(right + 1, lastLine - 2, 5, 5);
      g2d.setColor(this.RedGreenColor);
      text = "LTrd. Price";
      textX = labelX(text, true);
      valueX = textX + Math.abs(this.fm.stringWidth(text) - this.fm.stringWidth(localDecimalFormat.format(this.LtrdPrice)));
      textY = lastLine + this.fm.getHeight() / 2;
      if (this.LtrdPrice - this.AvgPrice < 3.0D) {
        textY += 2;
      }
      g2d.drawString(text, textX, textY);
      g2d.drawString(localDecimalFormat.format(this.LtrdPrice), valueX, textY + this.fm.getHeight());
      g2d.setStroke(this.labelStroke);
      g2d.drawLine(left - 10, lastLine, left, lastLine);
      g2d.drawLine(left - 11, lastLine + 1, left - 11, lastLine + 20);
    }
    // Only the copy made at the start of painting is disposed.
    g2d.dispose();
  }
  
  /**
   * Unparsable or missing feed prices become 0.0, which puts their lines at or beyond the bottom
   * of the bar for any positive LowerLocked.
   */
  public void updateData(MarketFeed feed, double capped, double locked)
  {
    LowerLocked = locked;
    UpperCapped = capped;
    High = parsePrice(feed.high);
    Low = parsePrice(feed.low);
    AvgPrice = parsePrice(feed.average);
    ClosePrice = parsePrice(feed.closePrice);
    LtrdPrice = parsePrice(feed.lTrdPrice);
    // Drawing is enabled only when both bounds are positive. Otherwise draw is cleared without a
    // repaint, so the blank background appears on the next paint from any other cause.
    if (!(UpperCapped <= 0.0D) && !(LowerLocked <= 0.0D)) {
      draw = true;
      repaint();
    } else {
      draw = false;
    }
  }
  
  public void clear()
  {
    draw = false;
    repaint();
  }
  
  /**
   * Any exception, including the NullPointerException that Double.parseDouble throws for null,
   * yields 0.0 instead of propagating to updateData.
   */
  private static Double parsePrice(String price)
  {
    try
    {
      return Double.parseDouble(price);
    }
    catch (Exception ex)
    {
      return 0.0;
    }
  }
}
