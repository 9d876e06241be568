/*
 * Typed view of a diagram node's text, location, size and drawing style. Every getter passes a
 * fixed key to the inherited g and casts the result, and every setter passes the same key to s.
 * The key strings are the only link between a getter and its setter, so both must spell the key
 * identically; a mistyped key still compiles.
 */
package lv.lu.mii.metaclipse.model.graphDiagram;

import lv.lu.mii.metaclipse.model.general.Color;
import lv.lu.mii.metaclipse.model.general.FillPattern;
import lv.lu.mii.metaclipse.model.general.Font;
import lv.lu.mii.metaclipse.model.general.LineStyle;
import lv.lu.mii.metaclipse.model.general.Point;
import lv.lu.mii.metaclipse.model.general.ShapeType;

public class Node extends DiagramElement {
	public String getText() {
		return (String) g("text");
	}

	public void setText(String text) {
		s("text", text);
	}

	public Point getLocation() {
		return (Point) g("location");
	}

	public void setLocation(Point location) {
		s("location", location);
	}

	public Point getSize() {
		return (Point) g("size");
	}

	public void setSize(Point size) {
		s("size", size);
	}

	public boolean isAutosize() {
		// The cast result is unboxed, so a null value throws NullPointerException instead of
		// reading as false. The other boolean getters in this class behave the same way.
		return (Boolean) g("autosize");
	}

	public void setAutosize(boolean autosize) {
		s("autosize", autosize);
	}

	public ShapeType getShape() {
		return (ShapeType) g("shape");
	}

	public int getLineWidth() {
		// Unboxed like the booleans, so a null value throws NullPointerException instead of giving
		// 0.
		return (Integer) g("lineWidth");
	}

	public void setLineWidth(int lineWidth) {
		s("lineWidth", lineWidth);
	}

	public LineStyle getLineStyle() {
		return (LineStyle) g("lineStyle");
	}

	public void setLineStyle(LineStyle lineStyle) {
		s("lineStyle", lineStyle);
	}

	public FillPattern getFillPattern() {
		return (FillPattern) g("fillPattern");
	}

	public Color getFillColor() {
		return (Color) g("fillColor");
	}

	public Color getLineColor() {
		return (Color) g("lineColor");
	}

	public Font getFont() {
		return (Font) g("font");
	}

	public void setFont(Font font) {
		s("font", font);
	}

	public boolean isBorderTop() {
		return (Boolean) g("borderTop");
	}

	public boolean isBorderBottom() {
		return (Boolean) g("borderBottom");
	}

	public boolean isBorderLeft() {
		return (Boolean) g("borderLeft");
	}

	public boolean isBorderRight() {
		return (Boolean) g("borderRight");
	}

	public boolean isShape3DStyle() {
		return (Boolean) g("shape3DStyle");
	}

	public void setShape3DStyle(boolean shape3DStyle) {
		s("shape3DStyle", shape3DStyle);
	}
}
