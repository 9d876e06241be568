/*
 * Collects the locations of ecore metamodel files in a table and hands them to the wizard as
 * resolved filesystem paths. The user fills a text field, either from a workspace tree dialog,
 * which writes a workspace_loc variable expression, or from a native file dialog. The field's
 * content is then added to the table with Add. One WidgetListener instance receives text
 * modifications, button selections and table selection events, and routes each to the matching
 * handler. The Add button is enabled only while the field resolves to an existing .ecore file that
 * the table does not already hold. The page counts as complete once the table has at least one
 * row, and getSelectedFiles resolves every row through string variable substitution.
 */
package lv.lu.mii.metaclipse.ui.importWizards;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Import ecore metamodel wizard's main page.
 * 
 */
public class MetamodelImportWizardPage extends WizardPage {
	public MetamodelImportWizardPage(String pageName) {
		super(pageName);
		setTitle(pageName);
		setDescription("Import an ECore metamodel into the METAclipse project as a metamodel");
	}


	/**
	 * Patterns in the FileDialog filter form; the two validators strip them down to the bare
	 * extension or to the dotted suffix.
	 */
	private static final String[] METAMODEL_EXTENSIONS = new String[] { "*.ecore" };
	private Text metamodelInput;
	private Button metamodelFromWorkspaceButton;
	private Button metamodelFromFilesystemButton;
	private Button metamodelFromRegistryButton;
	private Button metamodelAddButton;
	private Button metamodelRemoveButton;
	/**
	 * Single shared listener, created with the page, so handlers can tell the source widget apart
	 * by identity comparison.
	 */
	private WidgetListener widgetListener = new WidgetListener();
	private Table metamodelTable;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// createControl must run before isPageComplete or getSelectedFiles, because those
		// dereference metamodelTable, which is created here.
		setControl(parent);

		Group metamodelGroup = new Group(parent, SWT.NULL);
		metamodelGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		metamodelGroup.setLayout(new GridLayout(1, false));
		metamodelGroup.setText("ECore metamodel file selection");
		createMetamodelGroup(metamodelGroup);

	}

	
	
	/**
	 * A file selection dialog box for one file
	 * @param title The dialog Title
	 * @param field The input text field to be filled in
	 * @param extensions The allowed filename extensions
	 */
	protected void handleFileLocationButtonSelected(
										String title,
										Text field,
										String[] extensions) {
		FileDialog fileDialog = new FileDialog(getShell(), SWT.NONE);
		// Pre-fills the dialog with the current field text; the field keeps its value when the
		// dialog is cancelled and open returns null.
		fileDialog.setFileName(field.getText());
		
		fileDialog.setText(title);
		fileDialog.setFilterExtensions(extensions);
		
		String text = fileDialog.open();
		if (text != null) {
			field.setText(text);
		}
	}
	
	public boolean 
	isPageComplete() {
		// complete as soon as at least one metamodel is listed in the table
		if (metamodelTable.getItemCount() > 0) {
			return true;
		}
		return false;
	}



	public Collection<String> 
	getSelectedFiles() {
		Collection<String> files = new LinkedList<String>();
		
		// Rows may hold variable expressions such as a workspace_loc reference, so each is
		// substituted into an absolute path. A row whose substitution throws is skipped, so the
		// result can be shorter than the table.
		for( TableItem it : metamodelTable.getItems() ) {
			try {
				files.add(Util.getValue(it.getText()));
			} catch (CoreException e) {
				// TODO Error handling
				e.printStackTrace();
			}
		}
		
		return files;
	}
	
	protected void 
	handleWorkspaceButtonSelected(
							String title,
	        	            Text field,
	        	            String[] extensions) {
		
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(this.getShell(),
                	new WorkbenchLabelProvider(), new WorkbenchContentProvider());
		dialog.setTitle(title);

		initializeWorkspaceDialogSettings(dialog, extensions);
		// Only the first selected resource is used; its workspace-relative full path is wrapped as
		// a workspace_loc expression so it resolves to a filesystem location later.
		if (dialog.open() == ElementTreeSelectionDialog.OK) {
			Object[] results = dialog.getResult();
			if (results.length < 1) {
				return;
			}

			String path = ((IResource) results[0]).getFullPath().toString();
			field.setText(Util.newVariableExpression("workspace_loc", path));
		}		
	}

	private void 
	initializeWorkspaceDialogSettings(
						ElementTreeSelectionDialog dialog,
						final String[] allowedExtensions) {
		dialog.addFilter(
				new ViewerFilter() {
					// A file passes only by extension, and a container passes only if some
					// descendant passes, found by recursing through members. Folders with no ecore
					// files underneath are hidden, and closed or otherwise inaccessible containers
					// are hidden too.
					public boolean select(
							Viewer viewer, 
							Object parentElement,
							Object element) {
						if (element instanceof IFile) {
							return isFileValid(((IFile) element).getProjectRelativePath());
						}
						else if (element instanceof IContainer) {
							try {
								if (! ((IContainer) element).isAccessible()) {
									return false;
								}
								IResource[] resources = ((IContainer) element).members();
								for (int i = 0; i < resources.length; i++) {
									if (select(viewer, parentElement,resources[i])) {
										return true;
									}
								}
								return false;
							}
							catch (CoreException e) {
								e.printStackTrace(System.err);
								return false;
							}
						}
						return false;
					}

					public boolean 
					isFileValid(IPath path) {
						String ext = path.getFileExtension();
						if (ext == null || ext.length() <= 0) {
							return false;
						}

						for (String allowedExtension : allowedExtensions) {
							// The dot check keeps only patterns with a dot. For "*.ecore",
							// dotLocation is 1, the bare extension becomes "ecore", and a file
							// "a.ecore" matches. A pattern like "*.*" yields "*" and accepts any
							// extension.
							int dotLocation = allowedExtension.lastIndexOf(".");
							allowedExtension = allowedExtension.substring(dotLocation + 1);
							if (dotLocation > -1 && 
									(ext.equals(allowedExtension) ||
											allowedExtension.equals("*"))) {
								return true;
							}
						}
						return false;
					}
				}
		);
		// Rooting the tree at the workspace root lets the dialog browse every project in the
		// workspace.
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
	}


	private void createMetamodelGroup(Composite parent) {
		// text box
		metamodelInput = new Text(parent, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.widthHint = 200;
		metamodelInput.setLayoutData(gridData);
		metamodelInput.addModifyListener(widgetListener);

		// find button panel
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(3, false));
		buttonComposite.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));

		// The three buttons fill the three columns of buttonComposite's grid, so they sit on one
		// row aligned to the end.
		metamodelFromWorkspaceButton = new Button(buttonComposite, SWT.NONE);
		metamodelFromWorkspaceButton.setText("Workspace...");
		metamodelFromWorkspaceButton.addSelectionListener(widgetListener);

		metamodelFromFilesystemButton = new Button(buttonComposite, SWT.NONE);
		metamodelFromFilesystemButton.setText("External...");
		metamodelFromFilesystemButton.addSelectionListener(widgetListener);

		metamodelFromRegistryButton = new Button(buttonComposite, SWT.NONE);
		metamodelFromRegistryButton.setText("Registry...");
		metamodelFromRegistryButton.addSelectionListener(widgetListener);
		
		// metamodels table selector, 2 buttons
		Composite tableComposite = new Composite(parent, SWT.NONE);
		tableComposite.setLayout(new GridLayout(2, false));
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		// SWT.MULTI lets several rows be selected so Remove can delete them in one step.
		metamodelTable = new Table(tableComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		// The table spans two rows of the two-column grid so Add and Remove stack beside it.
		metamodelTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		metamodelTable.setLinesVisible(true);

		metamodelTable.setLayout(new TableLayout());
		
		metamodelTable.addListener(SWT.Selection, widgetListener);
		
		
		metamodelAddButton = new Button(tableComposite, SWT.NONE);
		metamodelAddButton.setText("Add");
		metamodelAddButton.addSelectionListener(widgetListener);
		metamodelAddButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		// Add stays disabled until the input text validates; Remove stays disabled until a row is
		// selected.
		metamodelAddButton.setEnabled(false);
		
		metamodelRemoveButton = new Button(tableComposite, SWT.NONE);
		metamodelRemoveButton.setText("Remove");
		metamodelRemoveButton.addSelectionListener(widgetListener);
		metamodelRemoveButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
		metamodelRemoveButton.setEnabled(false);
	}

	private void 
	handleRemoveTableElement(
					Table table,
					Text input,
					Button removeButton
					){
		
		// After removal nothing is selected, so the selection handler disables Remove.
		// Revalidating the input re-enables Add if the text shown now names a file no longer in
		// the table.
		table.remove(table.getSelectionIndices());
		handleTableSelectionChanged(table, input, removeButton);
		
		validateButtons(input);
		// Refreshes the wizard's Finish state, which depends on the table row count through
		// isPageComplete.
		updateAll();		
	}
	
	private void 
	handleAddTableElement(
						Table table,
						Text input,
						Button removeButton
						) {
		TableItem item = new TableItem(table, SWT.NONE);
		// The text is trimmed, matching the trimmed comparison in tableDoesNotContainText.
		// Revalidating right after disables Add, because the text is now in the table.
		item.setText(input.getText().trim());

		validateButtons(input);	
		updateAll();
	}
	
	private void
	handleTableSelectionChanged(
						Table table,
						Text input,
						Button removeButton
						) {
		TableItem[] selection = table.getSelection();

		if (selection.length>0) {
			// Setting the text fires a modify event, so validateButtons runs and disables Add for
			// a path that is already listed.
			input.setText(selection[0].getText());
			removeButton.setEnabled(true);
		} else {
			removeButton.setEnabled(false);
		}
	}

	/**
	 * Validates a given field,
	 * checks it for null
	 * 
	 * @param name
	 *            name of the field
	 * @return true, if validation went through without problems 
	 */
	protected boolean 
	validateFileInput(
				String location, 
				boolean silent, 
				String[] allowedExtensions,
				String name, 
				boolean mayBeNull,
				boolean mayNotExist) {
		
		// With mayBeNull an empty location counts as valid; otherwise it is an error. The name
		// argument is only used to build messages when silent is false.
		if (location.length() < 1) {
			if (mayBeNull) {
				return true;
			}
			if (!silent)
				setErrorMessage(name + "name may not be empty");
			return false;
		}

		String expandedLocation = null;
		try {
			// Substitution resolves variable expressions before any file checks. An undefined
			// variable throws CoreException, and its status message becomes the page error.
			expandedLocation = Util.getValue(location);
			if (expandedLocation == null) {
				if (!silent)
					setErrorMessage("Variables could not be resolved");
				return false;
			}
		} catch (CoreException e) {
			if (!silent)
				setErrorMessage(e.getStatus().getMessage());
			return false;
		}

		if (mayNotExist) {
			// When the file may not exist yet, only its parent directory is required to exist.
			File file = new File(expandedLocation);
			if (!file.getParentFile().isDirectory()) {
				if (!silent)
					setErrorMessage("Parent directory must exist");
				return false;
			}
		}
		else {
			File file = new File(expandedLocation);
			if (!file.exists()) {
				if (!silent)
					setErrorMessage(name + " does not exist");
				return false;
			}
			if (!file.isFile()) {
				if (!silent)
					setErrorMessage("Selected resource is not valid " + name.toLowerCase() + " file");
				return false;
			}
		}

		for (String allowedExtension : allowedExtensions) {
			int dotLocation = allowedExtension.lastIndexOf(".");
			// Compares the dotted suffix: "*.ecore" gives ".ecore", so "/models/a.ecore" passes
			// and "/models/a.xml" fails.
			if (dotLocation > -1 && expandedLocation.endsWith(allowedExtension.substring(dotLocation))) {
				return true;
			}
		}
		if (!silent)
			setErrorMessage("file extension wrong");
		return false;
	}	
	
	
	
	
	private void validateButtons(Object eventObject) {
		if (eventObject == metamodelInput) {
			// Validation runs silently, so only the Add button state changes and no error message
			// is shown. It is restricted to existing .ecore files that are not already listed.
			metamodelAddButton.setEnabled(validateFileInput(
												metamodelInput.getText().trim(),
									            true,
									            METAMODEL_EXTENSIONS,
									            null,
									            true,
									            false)
									&&
									tableDoesNotContainText(metamodelTable, metamodelInput));	
		}
	}
	
	private boolean tableDoesNotContainText(Table table,Text input) {
		String text = input.getText().trim();
		// An empty field counts as already present, which keeps Add disabled.
		if (text.length() == 0)
			return false;
		// compares resolved file locations, not the raw variable expressions
		try {
			for (TableItem item : table.getItems()) {
				// Resolved locations are compared as File objects, so a workspace_loc expression
				// and the absolute path it resolves to count as the same file.
				if
					(
					new File(Util.getValue(item.getText()))
						.equals(new File(Util.getValue(text)))
					)
						{
							return false;
						}
				}
		} catch (CoreException e) {
			// TODO Error handling
			e.printStackTrace();
		}
		// Also reached when resolution throws, since the exception ends the loop before any match
		// is reported.
		return true;
	}
	
	protected void 
	updateAll() {
		// getContainer is only set once the page has been added to a wizard, so this must not run
		// earlier.
		getContainer().updateMessage();
		getContainer().updateButtons();
	}
	

	
	
	protected class 
	WidgetListener 
			extends SelectionAdapter 
			implements ModifyListener, Listener {

		public void modifyText(ModifyEvent e) {
			// Only modify events from metamodelInput change anything, since validateButtons
			// ignores other sources.
			validateButtons(e.getSource());
			updateAll();			
		}

		public void widgetSelected(SelectionEvent e) {
			Object source = e.getSource();
			if (source == metamodelFromFilesystemButton) {
				handleFileLocationButtonSelected("Metamodel selection",
						metamodelInput, METAMODEL_EXTENSIONS);
			} else if (source == metamodelFromWorkspaceButton) {
				handleWorkspaceButtonSelected("Metamodel selection",
				 		metamodelInput, METAMODEL_EXTENSIONS);
			} else if (source == metamodelAddButton) {
				handleAddTableElement(metamodelTable, metamodelInput,metamodelRemoveButton);
			} else if (source == metamodelRemoveButton) {
				handleRemoveTableElement(metamodelTable, metamodelInput,metamodelRemoveButton);
			}
		}

		// Listening to table selection changes
		public void handleEvent(Event event) {
			// Registered for SWT.Selection on the table only, and the widget check ignores events
			// from any other widget.
			if (event.widget == metamodelTable)
				handleTableSelectionChanged(metamodelTable,
						metamodelInput,metamodelRemoveButton);
		}
	}
	
	

	/**
	 * Utility class.
	 * 
	 * Resolves and generates string variable expressions
	 * through the string variable manager.
	 */
	protected static class Util {

		private Util() {
			
		}

		public static String 
		getValue(String expression) throws CoreException {
			IStringVariableManager manager = VariablesPlugin.getDefault().getStringVariableManager();
			// Expands variable references such as workspace_loc into concrete values and throws
			// CoreException when a variable cannot be resolved.
			return manager.performStringSubstitution(expression);
		}

		public static String 
		newVariableExpression(
							String varName,
							String arg) {
			// Builds the textual reference that getValue later expands, for example a
			// workspace_loc expression wrapping a path like /proj/model.ecore.
			return VariablesPlugin.getDefault().getStringVariableManager().generateVariableExpression(varName, arg);
		}
	}	
	
}
