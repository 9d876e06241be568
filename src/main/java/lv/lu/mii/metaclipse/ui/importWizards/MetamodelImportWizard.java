package lv.lu.mii.metaclipse.ui.importWizards;

import lv.lu.mii.metaclipse.core.repository.WRepositoryRegistry;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard to import an ECore metamodel into a METAclipse project
 * 
 * This wizard supports workspace/filesystem ecore model selection.
 * 
 */
public class MetamodelImportWizard extends Wizard implements IImportWizard {

	/**
	 * Created in init, so init must run before addPages or canFinish.
	 */
	MetamodelImportWizardPage mainPage;
	
	/**
	 * Whether we can finish.
	 * 
	 * Delegation here to the main page.
	 * 
	 * @see lv.lu.mii.metaclipse.ui.importWizards.MetamodelImportWizardPage#isPageComplete()
	 */
	public boolean canFinish() {
		// Finish is allowed as soon as the table lists at least one metamodel.
		return mainPage.isPageComplete();
	}

	/**
	 * Do the wizard finish work.
	 * 
	 * Delegates to importMetamodels of ECoreMetamodelImporter
	 * @see lv.lu.mii.metaclipse.ui.importWizards.ECoreMetamodelImporter#importMetamodels(Collection, Repository)
	 */
	public boolean performFinish() {
		// The active repository must be a KPRepository. A false result keeps the wizard open.
		return ECoreMetamodelImporter.importMetamodels( mainPage.getSelectedFiles(),
				WRepositoryRegistry.getInstance().getActiveRepository());  
	}

	/**
	 * Initializes the metamodel import wizard;
	 * instantiates the main page
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle("ECore Metamodel Import Wizard");
		setNeedsProgressMonitor(true);
		
		// The page is built here rather than in addPages, which only registers it.
		mainPage = new MetamodelImportWizardPage("ECore Metamodel Import");
	}

	/**
	 * Adds all pages
	 * in this case the only page added is the MetamodelImportWizardPage 
	 */
	@Override
	public void addPages() {
		super.addPages();
		addPage( mainPage );
	}
	
}
