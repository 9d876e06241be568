/*
 * Supplies a rotatable diamond decoration. A unit template is scaled, rotated and translated by a
 * single Transform, and the transformed outline points are cached lazily in the parent's outline
 * list. Each setter that changes the transform clears the cached points and bounds, so the next
 * getDiamondOutlinePoints call rebuilds them.
 */
package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Transform;

public class DiamondDecoration extends DiamondShape implements RotatableDecoration 
{
	/**
	 * The four points which make up this diamond tip. One of the points is (0, 0) and the
	 * diamond lies to the left of it.
	 */
	public static final PointList DIAMOND_TIP = new PointList();
	static 
	{
	    DIAMOND_TIP.addPoint(0, 0);
	    DIAMOND_TIP.addPoint(-1, 1);
	    DIAMOND_TIP.addPoint(-2, 0);
	    DIAMOND_TIP.addPoint(-1, -1);
    }

	private boolean initialized;
	private Point location = new Point();
	private Transform transform = new Transform();
	private PointList diamondTemplate = DIAMOND_TIP;
	
    /** Creates a filled diamond tip.
     */
	public DiamondDecoration() 
	{
		// Scale 10 by 5 turns the template into a diamond 20 wide and 10 high with its tip at the
		// location. Because initialized is still false here, any repaint requested while setScale
		// and setFill run is skipped by the override below.
		setScale(10, 5);
		setFill(true);
		initialized = true;
	}

	public void repaint() 
	{
		if(initialized)
		{
			super.repaint();
		}
	}
	
	public PointList getPoints() 
	{
		return this.getDiamondOutlinePoints();
	}

	public void setLocation(Point p) 
	{
		removeAllPoints();
		bounds = null;
		location.setLocation(p);
		transform.setTranslation(p.x, p.y);
	}

	public void setReferencePoint(Point ref) 
	{
		// Point.SINGLETON is a shared scratch point, so its value is only valid until the next use
		// elsewhere.
		Point pt = Point.SINGLETON;
		pt.setLocation(ref);
		// The angle comes from the vector running from the reference point to the location; e.g.
		// location (0,0) and reference (-10,0) give atan2(0,10)=0, so the diamond extends left
		// toward the reference.
		pt.negate().translate(location);
		setRotation(Math.atan2(pt.y, pt.x));
	}

	public void setScale(double x, double y) 
	{
		removeAllPoints();
		bounds = null;
		transform.setScale(x, y);
	}

	@Override
	protected PointList getDiamondOutlinePoints()
	{
		// An empty list means a setter cleared the cache, so every template point is transformed
		// again.
		if(super.getDiamondOutlinePoints().size() == 0)
		{
			for (int i = 0; i < diamondTemplate.size(); i++) 
			{
				addDiamondOutlinePoint(transform.getTransformed(diamondTemplate.getPoint(i)));
			}
		}
		return super.getDiamondOutlinePoints();
	}
	
	protected void setTemplate(PointList template) 
	{
		erase();
		diamondTemplate = template;
		removeAllPoints();
		bounds = null;
		repaint();
	}

	private void setRotation(double angle) 
	{
		removeAllPoints();
		bounds = null;
		transform.setRotation(angle);
	}
}
