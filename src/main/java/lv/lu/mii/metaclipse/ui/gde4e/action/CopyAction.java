/*
 * Copy and cut share this class. The cut flag picks the standard workbench id and the label, and
 * it is passed to every CopyToClipboardCommand built.
 */
package lv.lu.mii.metaclipse.ui.gde4e.action;

import lv.lu.mii.metaclipse.ui.gde4e.command.CopyToClipboardCommand;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/** Puts the selected diagram elements or tree nodes on the repository's clipboard. */
public class CopyAction extends SelectionAction {
	private final boolean cut;

	public CopyAction(IWorkbenchPart part) {
		this(part, false);
	}

	/**
	 * Protected, so outside this package the cut form comes only from subclasses such as
	 * CutAction. The & in each label marks its mnemonic letter.
	 */
	protected CopyAction(IWorkbenchPart part, boolean cut) {
		super(part);
		this.cut = cut;
		setId((cut ? ActionFactory.CUT : ActionFactory.COPY).getId());
		setText(cut ? "Cu&t" : "&Copy");
	}

	@Override
	protected boolean calculateEnabled() {
		return new CopyToClipboardCommand(getSelectedObjects(), cut).canExecute();
	}

	@Override
	public void run() {
		execute(new CopyToClipboardCommand(getSelectedObjects(), cut));
	}
}
