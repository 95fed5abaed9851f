/*
 * Paints a vertical bar for an index. The bar spans 7% either side of the previous index, and
 * marked lines with labels show the high, the low, the previous index and the current index at
 * heights scaled into that span. updateData stores the values, sets the span and sets the draw
 * flag, clear drops the flag, and both then ask for a repaint. paintComponent works out the whole
 * layout again from the component height on each paint. Nothing is drawn until updateData gets a
 * positive high and low.
 */
package Bar;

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

public class IndexBarComponent extends JComponent {

	/**
	 * The constructor fixes this to exactly two fraction digits with grouping, so 12190.05 prints
	 * as "12,190.05" and 12190 prints as "12,190.00".
	 */
	DecimalFormat localDecimalFormat = new DecimalFormat("###,###.##");
	/**
	 * While this is false, paintComponent only fills the background, so the sample values below
	 * are never painted before updateData replaces them.
	 */
	boolean draw = false;

	double low = 12190.05;
	double high = 12295.08;
	/**
	 * updateData sets these to previousindex minus and plus 7%; downPercent maps to the bar's
	 * bottom edge and upPercent maps to its top edge.
	 */
	double downPercent = 12190.05;
	double upPercent = 12295.08;
	double currentindex = 12200.29;
	double previousindex = 12210.07;

	private float strength;
	public Font font = new Font("Arial", Font.BOLD, 10);
	public Font boldfont = new Font("Arial", Font.BOLD, 11);
	/**
	 * These metrics come from the regular font, are taken once in the constructor, and measure all
	 * text, including text drawn in the bold font.
	 */
	public FontMetrics fm;

	int barWidth = 0;
	int barHeight = 0;
	int barX = 65;
	int barY = 35;

	int originalBarY = 35;
	int fontHeight = 0;

	/**
	 * Both are recomputed on each paint: Multiplier is index points per pixel of bar height, and
	 * Shift is the value at the bottom edge; toBarY reads both.
	 */
	double Multiplier;
	double Shift;
	int extend = 0;

	/**
	 * The current-index line and its labels use green when the index is at or above the previous
	 * index and red when it is below; this is reset on each paint.
	 */
	Color RedGreenColor = new Color(0, 128, 1);

	Stroke labelStroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 1f, 0f }, 0f);

	public IndexBarComponent() {
		localDecimalFormat.setMinimumFractionDigits(2);
		localDecimalFormat.setMaximumFractionDigits(2);
		this.fm = getFontMetrics(this.font);
		this.fontHeight = this.fm.getHeight();
	}

	/**
	 * Fires a "strength" property change carrying the old and new values, then schedules a
	 * repaint.
	 */
	public void setStrength(float strength) {
		float oldStrength = this.strength;
		this.strength = strength;
		firePropertyChange("strength", oldStrength, strength);
		repaint();
	}

	public float getStrength() {
		return this.strength;
	}

	/**
	 * Callers subtract the result from barHeight to get a screen y. For example, a 400 px bar over
	 * 9300..10700 is 3.5 points per pixel, so 10070 gives 220 - 35 = 185, and 400 - 185 = 215,
	 * which is 220 px above the bottom edge at y 435.
	 */
	private double toBarY(double value) {
		double position = (value - this.Shift) / this.Multiplier;
		return position - this.barY;
	}

	/**
	 * Gives the left offset that centres the text inside the bar, measured in the regular font.
	 */
	private int labelOffset(String text) {
		int textWidth = this.fm.stringWidth(text);
		return this.barWidth / 2 - textWidth / 2;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		if (isOpaque()) {
			graphics.setColor(getBackground());
			graphics.fillRect(0, 0, getWidth(), getHeight());
		}

		if (!this.draw)
			return;

		this.extend = 0;
		this.barY = 35;

		this.barWidth = 85;

		// Bar height is the component height minus 35 px top and bottom margins (originalBarY
		// doubled); a component shorter than 70 px gives zero or negative height.
		this.barHeight = getHeight() - (this.originalBarY << 1);

		// After updateData the span is symmetric about previousindex, so the previous index always
		// lands at the bar's vertical middle, for example y 235 on a bar running from 35 to 435.
		this.Multiplier = (this.upPercent - this.downPercent) / this.barHeight;

		this.Shift = this.downPercent;

		Graphics2D g2 = (Graphics2D) graphics.create();

		g2.setFont(this.font);

		int barLeft = this.barX;
		int indexRightEdge = this.barX + this.barWidth;
		double previousIndexY = toBarY(this.previousindex);
		previousIndexY = this.barHeight - previousIndexY;
		double highY = toBarY(this.high);
		highY = this.barHeight - highY;
		double lowY = toBarY(this.low);
		lowY = this.barHeight - lowY;
		double currentY = toBarY(this.currentindex);
		currentY = this.barHeight - currentY;

		// Push labels apart when they would overlap the previous-index label
		if ((highY > previousIndexY) && (highY - previousIndexY < this.fm.getHeight())
				&& (highY != previousIndexY)) {
			// A label that falls within one font height below the previous-index line moves to
			// exactly one font height below it; with a height of 13, a label 5 px below ends up 13
			// px below. A label exactly on the line is not moved.
			highY += this.fm.getHeight() - (highY - previousIndexY);
		}

		if ((lowY > previousIndexY) && (lowY - previousIndexY < this.fm.getHeight()) && (lowY != previousIndexY)) {
			lowY += this.fm.getHeight() - (lowY - previousIndexY);
		}

		if ((currentY > previousIndexY) && (currentY - previousIndexY < this.fm.getHeight())
				&& (currentY != previousIndexY)) {
			currentY += this.fm.getHeight() - (currentY - previousIndexY);
		}

		if ((previousIndexY > highY) && (previousIndexY - highY < this.fm.getHeight()) && (highY != previousIndexY)) {
			// These checks mirror the ones above, pulling labels up to one font height above the
			// line. Labels are compared only with the previous index, never with each other.
			highY -= this.fm.getHeight() - (previousIndexY - highY);
		}

		if ((previousIndexY > lowY) && (previousIndexY - lowY < this.fm.getHeight()) && (lowY != previousIndexY)) {
			lowY -= this.fm.getHeight() - (previousIndexY - lowY);
		}

		if ((previousIndexY > currentY) && (previousIndexY - currentY < this.fm.getHeight())
				&& (currentY != previousIndexY)) {
			currentY -= this.fm.getHeight() - (previousIndexY - currentY);
		}

		int previousIndexYi = (int) previousIndexY;
		int highYi = (int) highY;
		int lowYi = (int) lowY;
		int currentYi = (int) currentY;

		if (this.currentindex < this.previousindex)
			this.RedGreenColor = new Color(254, 0, 2);

		else {
			this.RedGreenColor = new Color(0, 128, 1);
		}

		// The gradient runs from y 0 to y barHeight in component coordinates, not from barY.
		g2.setPaint(new GradientPaint(0, 0, new Color(118, 239, 121), 0, this.barHeight, new Color(255, 136, 136),
				false));

		g2.fillRect(this.barX, this.barY, this.barWidth, this.barHeight);

		g2.setColor(Color.BLACK);

		g2.setStroke(new BasicStroke(1.0f));

		g2.setColor(new Color(16, 133, 19));
		g2.setFont(this.font);
		// The High tick starts 2 px left of the bar, ends 10 px past it, and then rises in a 20 px
		// stem toward the value printed 10 px higher.
		g2.drawString("High", indexRightEdge + 13, highYi);
		g2.drawLine(barLeft - 2, highYi, indexRightEdge + 10, highYi);
		g2.drawLine(indexRightEdge + 10, highYi, indexRightEdge + 10, highYi - 20);


		g2.setFont(this.boldfont);
		g2.drawString(this.localDecimalFormat.format(this.high),indexRightEdge + 13, highYi - 10);

		g2.setColor(new Color(255, 20, 20));
		g2.setFont(this.font);
		// Low mirrors High, with its label, value and stem placed below the line.
		g2.drawString("Low", indexRightEdge + 13, lowYi + 10);
		g2.drawLine(barLeft - 2, lowYi, indexRightEdge + 10, lowYi);
		g2.drawLine(indexRightEdge + 10, lowYi, indexRightEdge + 10, lowYi + 20);
		g2.setFont(this.boldfont);
		g2.drawString(this.localDecimalFormat.format(this.low), indexRightEdge + 13, lowYi + 20);

		Color previousIndexColor = new Color(94, 94, 255);
		int previousIndexDrawY = previousIndexYi;

		// If the line is within one font height of the bottom edge it moves up one font height;
		// otherwise, if its value label would cross the top edge, it moves down one. This does not
		// redo the nudges made earlier.
		if (this.barHeight + this.barY + 1 - previousIndexDrawY < this.fm.getHeight())
			previousIndexDrawY -= this.fm.getHeight();
		else if (previousIndexDrawY - this.fm.getHeight() < this.barY - 2) {
			previousIndexDrawY += this.fm.getHeight();
		}

		g2.setStroke(new BasicStroke(0.1f));
		g2.setColor(previousIndexColor);
		g2.drawLine(barLeft, previousIndexDrawY, indexRightEdge - 1, previousIndexDrawY);
		g2.setColor(previousIndexColor);
		int previousIndexXOffset = labelOffset(this.localDecimalFormat.format(this.previousindex));
		g2.setFont(this.boldfont);
		g2.drawString(this.localDecimalFormat.format(this.previousindex), this.barX + previousIndexXOffset,
				previousIndexDrawY - 3);
		g2.setFont(this.font);
		g2.setColor(previousIndexColor);
		String previousIndexText = "Previous Index";
		int previousIndexTextWidth = this.fm.stringWidth(previousIndexText);
		g2.drawString(previousIndexText, this.barX + (this.barWidth / 2 - previousIndexTextWidth / 2),
				previousIndexDrawY + this.fm.getHeight() - 3);

		int currentIndexDrawY = currentYi;

		g2.setStroke(new BasicStroke(1.0f));
		g2.setColor(this.RedGreenColor);
		// The line extends 1 px past the right edge and ends in a 5 px square centred on it.
		g2.drawLine(barLeft, currentIndexDrawY, indexRightEdge + 1, currentIndexDrawY);
		g2.fillRect(indexRightEdge + 1, currentIndexDrawY - 2, 5, 5);
		g2.setColor(this.RedGreenColor);
		String indexText = "Index";
		int indexTextWidth = this.fm.stringWidth(indexText);
		// "Index" ends 15 px left of the bar, and the value above it is right-aligned to the same
		// end.
		int indexXStart = this.barX - indexTextWidth - 15;
		int currentIndexValueX = indexXStart + Math.abs(this.fm.stringWidth(indexText))
				- this.fm.stringWidth(this.localDecimalFormat.format(this.currentindex));
		g2.drawString(indexText, indexXStart, currentIndexDrawY);
		g2.setFont(this.boldfont);
		g2.drawString(this.localDecimalFormat.format(this.currentindex), currentIndexValueX,
				currentIndexDrawY - this.fm.getHeight());
		g2.setFont(this.font);

		g2.setStroke(this.labelStroke);
		g2.drawLine(barLeft - 10, currentIndexDrawY, barLeft, currentIndexDrawY);

		g2.drawLine(barLeft - 10 - 1, currentIndexDrawY, barLeft - 10 - 1, currentIndexDrawY - 20);

		// Only the copy made by create is disposed, so the Graphics that was passed in keeps its
		// state.
		g2.dispose();
	}

	/**
	 * For example, a previousindex of 10000 gives a scale of 9300..10700. The values are stored
	 * first, but a high or low of zero or less turns drawing off.
	 */
	public void updateData(double high, double low, double currentindex, double previousindex) {
		this.low = low;
		this.high = high;
		this.upPercent = previousindex + previousindex * 0.07D;
		this.downPercent = previousindex - previousindex * 0.07D;
		this.currentindex = currentindex;
		this.previousindex = previousindex;
		if ((high <= 0.0D) || (low <= 0.0D)) {
			this.draw = false;
			repaint();
			return;
		}

		this.draw = true;
		repaint();
	}

	/**
	 * Keeps the stored values; the next updateData with a positive high and low shows the bar
	 * again.
	 */
	public void clear() {
		this.draw = false;
		repaint();
	}
}
