/*
 * Runs the page's validateFileInput over empty, missing, folder, wrong-extension and valid
 * locations and reads back the error message it sets.
 */
package lv.lu.mii.metaclipse.ui.importWizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.core.variables.VariablesPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The page's file validation through plain absolute paths: off OSGi the variables plug-in is made
 * by hand and substitutes plain text, but ${...} variables need the extension registry.
 */
public class MetamodelImportWizardPageTest {
	private static final String[] ECORE = { "*.ecore" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final MetamodelImportWizardPage page = new MetamodelImportWizardPage("p");

	private String validate(String location, boolean mayBeNull) {
		// The message is cleared first, so a refused input returns the message this call set and
		// not one left from an earlier call.
		page.setErrorMessage(null);
		return page.validateFileInput(location, false, ECORE, "Metamodel", mayBeNull, false) ? null : page.getErrorMessage();
	}

	@Test
	public void validateFileInput() throws Exception {
		if (VariablesPlugin.getDefault() == null)
			new VariablesPlugin();
		assertEquals(null, validate("", true));
		assertEquals("Metamodelname may not be empty", validate("", false));
		File ecore = folder.newFile("m.ecore"), xmi = folder.newFile("m.xmi");
		assertEquals("Metamodel does not exist", validate(new File(folder.getRoot(), "none.ecore").getPath(), false));
		// A folder named like an .ecore file exists, but it is refused because it is not a file.
		assertEquals("Selected resource is not valid metamodel file", validate(folder.newFolder("d.ecore").getPath(), false));
		assertEquals("file extension wrong", validate(xmi.getPath(), false));
		assertEquals(null, validate(ecore.getPath(), false));
		// With true as the second argument and a null name, the empty path still passes and the
		// .xmi path still fails.
		assertTrue(page.validateFileInput("", true, ECORE, null, true, false));
		assertFalse(page.validateFileInput(xmi.getPath(), true, ECORE, null, true, false));
	}
}
