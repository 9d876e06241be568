/*
 * Model colour with red, green and blue int features, read and written through JRObject's by-name
 * feature accessors.
 */
package lv.lu.mii.metaclipse.model.general;

public class Color extends JRObject {
	public int getRed() {
		return (Integer) g("red");
	}

	public void setRed(int red) {
		s("red", red);
	}

	public int getGreen() {
		return (Integer) g("green");
	}

	public void setGreen(int green) {
		s("green", green);
	}

	public int getBlue() {
		return (Integer) g("blue");
	}

	public void setBlue(int blue) {
		s("blue", blue);
	}
}
