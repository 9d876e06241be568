package lv.lu.mii.metaclipse.ui.gde4e.draw2d;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Polyline that also keeps a separate list of diamond outline points, which are filled and
 * outlined as a polygon.
 */
public class DiamondShape extends Polyline 
{
	private PointList diamondOutlinePoints = new PointList();

	/**
	 * Returns the bounds of this figure, covering both the polyline and the diamond outline points.
	 * 
	 * @return the bounds of this figure
	 */
    @Override
    public Rectangle getBounds()
    {
	    // Cached bounds cover both point lists, widened by half the line width so the stroke fits.
	    // Whoever changes the points must reset bounds to null.
	    if (bounds == null) 
	    {
	    	bounds = getAllPoints().getBounds().getExpanded(lineWidth / 2, lineWidth / 2);
        }
        return bounds;
    }

    @Override
    public void removeAllPoints() 
    {
    	super.removeAllPoints();
	    // Both lists are cleared together so the diamond is never drawn with a stale polyline.
	    diamondOutlinePoints.removeAllPoints();
    }

	/**
	 * Sets the body to be filled.
	 * @param b whether or not to fill the body
	 */
    @Override
    public void setFill(boolean b)
    {
    	super.setFill(b);
    }

    protected void addDiamondOutlinePoint(Point p)
	{		
		diamondOutlinePoints.addPoint(p);
	}
	
    @Override
    protected void fillShape(Graphics g)
    {
	    g.fillPolygon(getDiamondOutlinePoints());
    }

    protected PointList getDiamondOutlinePoints() 
    {
	    return diamondOutlinePoints;
    }

    @Override
    protected void outlineShape(Graphics g)
    {
	    g.drawPolyline(getPoints());
	    g.drawPolygon(getDiamondOutlinePoints());
    }

    private PointList getAllPoints()
    {
	    // Merges the points into a new list so neither stored list gets changed.
	    PointList allPoints = new PointList();
	    int size = getPoints().size();
	    PointList polylinePoints = getPoints();
	    for (int i = 0; i < size; i++)
	    {		
		    allPoints.addPoint(polylinePoints.getPoint(i));
	    }
	    PointList diamondPoints = getDiamondOutlinePoints();
	    size = diamondPoints.size();
	    for (int i = 0; i < size; i++)
	    {		
		    allPoints.addPoint(diamondPoints.getPoint(i));
	    }
	    return allPoints;
    }
}
