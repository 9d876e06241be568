package lv.lu.mii.metaclipse.ui.gde4e.graphDiagram.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * The nested diagram drawn inside a composite node; its nodes lie in the content pane's own
 * coordinates. This figure uses local coordinates too, so the content pane's translateToRelative
 * (which ends in the coordinates of the pane's parent) gives the pane's own coordinates.
 */
public class SubDiagramFigure extends Figure {
	private static final Dimension MINIMUM = new Dimension(120, 70);

	private final IFigure contentPane = new Figure() {
		@Override
		protected boolean useLocalCoordinates() {
			return true;
		}
	};

	public SubDiagramFigure() {
		setLayoutManager(new StackLayout());
		setBorder(new LineBorder(ColorConstants.lightGray));
		contentPane.setLayoutManager(new XYLayout());
		add(contentPane);
	}

	@Override
	protected boolean useLocalCoordinates() {
		return true;
	}

	public IFigure getContentPane() {
		return contentPane;
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		return super.getPreferredSize(wHint, hHint).getUnioned(MINIMUM);
	}
}
