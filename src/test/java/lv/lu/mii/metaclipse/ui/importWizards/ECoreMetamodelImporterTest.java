/*
 * Checks the Ecore metamodel import at three points. The first is the full importMetamodels run
 * into a project's repository, including a save and a reload. The second is inlineEcore retyping
 * attributes in the source model, and the third is fromEMF copying from the target model into a
 * KPRepository. mapBundle runs once before all tests so that URIs into the UI bundle resolve when
 * no platform is running.
 */
package lv.lu.mii.metaclipse.ui.importWizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import lv.lu.mii.lx.repository.emfImpl.EMFLxModelRepository;
import lv.lu.mii.lx.repository.emfImpl.EMFMetaModel;
import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.repository.WRepositoryRegistry;
import lv.lu.mii.repository.KPImpl.KPRepository;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The importer's chain from an .ecore file to the repository's metamodel, with the bundle mapped to the build output. */
public class ECoreMetamodelImporterTest {
	/**
	 * The path is resolved against the working directory, so the tests must run from the module
	 * root that holds src/test/resources.
	 */
	private static final String PEOPLE = new File("src/test/resources/lv/lu/mii/metaclipse/ui/importWizards/people.ecore").getAbsolutePath();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void mapBundle() {
		// This is a prefix mapping: both URIs end in a slash, so every path below the plug-in root
		// maps to the same path below target/classes.
		URIConverter.URI_MAP.put(URI.createURI("platform:/plugin/lv.lu.mii.metaclipse.ui/"),
				URI.createFileURI(new File("target/classes").getAbsolutePath() + "/"));
	}

	private static EPackage imported(KPRepository r, String name) {
		for (EPackage p : r.getMetamodel())
			if (p.getName().equals(name))
				return p;
		// A missing package fails the test with the package name as its message.
		throw new AssertionError(name);
	}

	@Test
	public void importedClassesJoinTheRepositoryAndAreSavedWithIt() throws Exception {
		File file = new File(folder.getRoot(), METAclipseProject.REPOSITORY_FILE);
		METAclipseProject project = new METAclipseProject("p", file);
		WRepositoryRegistry.getInstance().register(project);
		KPRepository r = project.getRepository();
		assertTrue(ECoreMetamodelImporter.importMetamodels(Collections.singletonList(PEOPLE), r));
		assertTrue(project.isDirty());
		long person = r.getClassIdByName("Person");
		// An id of 0 means not found, as the photo check below shows, so each lookup must give a
		// positive id.
		assertTrue(person > 0 && r.getAttributeIdByName(person, "name") > 0 && r.getAttributeIdByName(person, "kind") > 0
				&& r.getAttributeIdByName(person, "salary") > 0 && r.getAssociationIdByName(person, "friends") > 0);
		// photo's type is an Ecore type with no copy to retype it to, as the inlining test shows.
		assertEquals("an attribute of a type outside the import is left out", 0, r.getAttributeIdByName(person, "photo"));
		EPackage people = imported(r, "people");
		assertEquals("Named", ((EClass) people.getEClassifier("Person")).getESuperTypes().get(0).getName());
		assertTrue(((EClass) people.getEClassifier("Named")).isAbstract());
		assertEquals(1, ((EEnum) people.getEClassifier("Kind")).getEEnumLiteral("ADULT").getValue());
		for (EObject o : r.getContents())
			assertFalse("the Kernel objects are consumed", o.eClass().getName().equals("Class"));

		// This Person's kind is set by the literal's name. After the reload it is read as the last
		// object in the contents, and its kind must come back as ADULT.
		long ann = r.createObject(person);
		r.setObjectAttribute(ann, r.getAttributeIdByName(person, "kind"), "ADULT");
		project.save();
		KPRepository reloaded = new METAclipseProject("p", file).getRepository();
		long again = reloaded.getClassIdByName("Person");
		assertTrue(again > 0 && reloaded.getAssociationIdByName(again, "friends") > 0);
		EObject loaded = reloaded.getContents().get(reloaded.getContents().size() - 1);
		assertEquals("ADULT", loaded.eGet(loaded.eClass().getEStructuralFeature("kind")).toString());
	}

	@Test
	public void inlineRetypesEcoreAttributesToTheEcorePrimCopiesOnly() {
		EMFLxModelRepository source = new EMFLxModelRepository(ECoreMetamodelImporter.createSourceM(Collections.singletonList(PEOPLE)));
		// Resolving all proxies first lets the inlining see the real packages of the attribute
		// types.
		EcoreUtil.resolveAll(source.getModel().getResourceSet());
		ECoreMetamodelImporter.inlineEcore(source);
		EClass person = (EClass) ((EPackage) source.getModel().getResourceSet().getResources().get(0).getContents().get(0))
				.getEClassifier("Person");
		// age has an ecorePrim counterpart and is retyped, while photo and salary are the two
		// cases that keep their type.
		assertEquals("ecorePrim", person.getEStructuralFeature("age").getEType().getEPackage().getName());
		assertEquals("no counterpart: kept", "ecore", person.getEStructuralFeature("photo").getEType().getEPackage().getName());
		assertEquals("not an ecore type: kept", "people", person.getEStructuralFeature("salary").getEType().getEPackage().getName());
	}

	@Test
	public void fromEMFSkipsClassesWithoutACounterpart() {
		EMFLxModelRepository target = new EMFLxModelRepository(ECoreMetamodelImporter.createTargetM());
		EMFMetaModel mm = target.getModel().getMetaModel();
		// One instance of the Package class and one of EPackage are made, and only the Package is
		// given a name; both go into a new resource of the target model.
		EObject kernelPackage = EcoreUtil.create(mm.getEClass("Package")), ecorePackage = EcoreUtil.create(mm.getEClass("EPackage"));
		kernelPackage.eSet(kernelPackage.eClass().getEStructuralFeature("name"), "p");
		target.getModel().createResource().getContents().addAll(Arrays.asList(kernelPackage, ecorePackage));
		KPRepository r = new KPRepository();
		ECoreMetamodelImporter.fromEMF(target, r);
		// Only the Package instance is copied, with its name; EPackage has no class in the
		// repository, so its instance is skipped.
		assertEquals(1, r.getContents().size());
		EObject made = r.getContents().get(0);
		assertEquals("Package", made.eClass().getName());
		assertEquals("p", made.eGet(made.eClass().getEStructuralFeature("name")));
		assertFalse(r.getClassIdByName("EPackage") > 0);
	}
}
