/*
 * Model point of two int features, x and y, used for node locations and sizes and for bend point
 * distances.
 */
package lv.lu.mii.metaclipse.model.general;

public class Point extends JRObject {
	public int getX() {
		return (Integer) g("x");
	}

	public void setX(int x) {
		s("x", x);
	}

	public int getY() {
		return (Integer) g("y");
	}

	public void setY(int y) {
		s("y", y);
	}
}
