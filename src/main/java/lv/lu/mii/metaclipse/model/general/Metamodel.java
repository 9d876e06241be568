/*
 * Defines every model EClass and EEnum at runtime by filling the package singletons. init first
 * names and registers the five packages, then adds the enums to the general package, then creates
 * each class with its supertype while only queueing its feature specs. After every class exists,
 * the queued specs become attributes and references, so a feature may name a class created later
 * in the list. find resolves type names across the packages and then among Ecore's built-in data
 * types, and create instantiates the Java class for an EClass.
 */
package lv.lu.mii.metaclipse.model.general;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramFactory;
import lv.lu.mii.metaclipse.model.graphDiagram.GraphDiagramPackage;
import lv.lu.mii.metaclipse.model.palette.PaletteFactory;
import lv.lu.mii.metaclipse.model.palette.PalettePackage;
import lv.lu.mii.metaclipse.model.project.ProjectFactory;
import lv.lu.mii.metaclipse.model.project.ProjectPackage;
import lv.lu.mii.metaclipse.model.properties.PropertiesFactory;
import lv.lu.mii.metaclipse.model.properties.PropertiesPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.common.util.Enumerator;

/**
 * Builds the five model packages in code. Every model type is a short Java class whose features
 * live in EMF's dynamic feature storage, so the EClasses below are the only definition of them.
 * Feature specs read "name:type", with '*' before the type for many, '+' for containment and
 * "=value" after it for a default.
 */
public final class Metamodel {
	private static boolean initialized;
	/**
	 * Pending [EClass, spec] pairs collected by c and consumed at the end of init.
	 */
	private static final List<Object[]> FEATURES = new ArrayList<Object[]>();
	/**
	 * Search order for find; general comes first, so a name present in several packages resolves
	 * there.
	 */
	private static EPackage[] packages;

	private Metamodel() {
	}

	/** Called by every package's static initializer; builds all packages once. */
	static public void init() {
		if (initialized)
			return;
		// Set before any work, so a package static initializer reached during init calls back in
		// and returns at once instead of building twice.
		initialized = true;
		// Each package gets its name, prefix, URI and factory and is put in the global EPackage
		// registry before any classifier is added.
		EPackage ge = pack(GeneralPackage.eINSTANCE, "general", GeneralFactory.eINSTANCE);
		EPackage gd = pack(GraphDiagramPackage.eINSTANCE, "graphDiagram", GraphDiagramFactory.eINSTANCE);
		EPackage pa = pack(PalettePackage.eINSTANCE, "palette", PaletteFactory.eINSTANCE);
		EPackage pj = pack(ProjectPackage.eINSTANCE, "project", ProjectFactory.eINSTANCE);
		EPackage pp = pack(PropertiesPackage.eINSTANCE, "properties", PropertiesFactory.eINSTANCE);
		// find walks this array, so it must be set before the first c call.
		packages = new EPackage[] { ge, gd, pa, pj, pp };
		// Enums are added to the general package before any class, so feature specs can name them
		// as types.
		for (Class<?> e : new Class<?>[] { ConnectionRouterType.class, FillPattern.class, LineStyle.class,
				ShapeType.class, DecorationType.class }) {
			EEnum eEnum = EcoreFactory.eINSTANCE.createEEnum();
			eEnum.setName(e.getSimpleName());
			eEnum.setInstanceClass(e);
			for (Object constant : e.getEnumConstants()) {
				EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
				// Name and value come from ModelEnumerator: the name is the constant's name and
				// the value its ordinal. For example, LineStyle.DOT gets name DOT and value 2.
				literal.setName(((Enumerator) constant).getName());
				literal.setValue(((Enumerator) constant).getValue());
				// The instance lets GeneralFactory.createFromString hand back the Java constant
				// instead of the literal.
				literal.setInstance((Enumerator) constant);
				eEnum.getELiterals().add(literal);
			}
			ge.getEClassifiers().add(eEnum);
		}
		// JRObject is the abstract root with no supertype; every other class reaches it through
		// its supertype chain.
		c(ge, JRObject.class, true, null);
		c(ge, Point.class, false, "JRObject", "x:int", "y:int");
		c(ge, Color.class, false, "JRObject", "red:int", "green:int", "blue:int");
		// '+Color' makes color a containment reference: a Font owns its Color.
		c(ge, Font.class, false, "JRObject", "name:String", "size:int", "bold:boolean", "italic:boolean", "color:+Color");
		// '*' without '+' gives a non-containing list: a command refers to its context objects
		// without owning them.
		c(ge, Command.class, true, "JRObject", "context:*JRObject");
		c(ge, DefaultDeleteCommand.class, false, "Command");
		c(ge, CopyCommand.class, false, "Command", "cut:boolean");
		c(ge, PasteCommand.class, false, "Command", "target:JRObject");
		c(ge, SelectCommand.class, false, "Command");
		c(ge, Clipboard.class, false, "JRObject", "elements:*JRObject", "deleteAfter:boolean");
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.DiagramElement.class, true, "JRObject");
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.Diagram.class, false, "DiagramElement", "name:String", "palette:Palette", "elements:*+DiagramElement");
		// lineWidth:int=1 gives the attribute the default literal 1, so an unset lineWidth reads
		// 1; shape, lineStyle and fillPattern resolve to the EEnums added above.
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.Node.class, false, "DiagramElement", "text:String", "location:+Point", "size:+Point", "autosize:boolean", "shape:ShapeType", "lineWidth:int=1", "lineStyle:LineStyle", "fillPattern:FillPattern", "fillColor:+Color", "lineColor:+Color", "font:+Font", "borderTop:boolean", "borderBottom:boolean", "borderLeft:boolean", "borderRight:boolean", "shape3DStyle:boolean");
		// subDiagram contains a Diagram, so diagrams nest through composite nodes.
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.CompositeNode.class, false, "Node", "picturePath:String", "subDiagram:+Diagram");
		// startElement and endElement are plain references, while bendpoints and labels are lists
		// the edge contains.
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.Edge.class, false, "DiagramElement", "startElement:Node", "endElement:Node", "routingStyle:ConnectionRouterType", "lineStyle:LineStyle", "lineWidth:int=1", "lineColor:+Color", "startDecoration:DecorationType", "endDecoration:DecorationType", "bendpoints:*+Bendpoint", "labels:*+Node");
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.Bendpoint.class, false, "JRObject", "distanceFromStart:+Point", "distanceFromEnd:+Point");
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.CreateNodeCommand.class, false, "Command", "paletteElement:PaletteElement", "createdNode:Node");
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.CreateEdgeCommand.class, false, "Command", "start:Node", "end:Node", "paletteElement:PaletteElement", "createdEdge:Edge");
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.MoveNodeCommand.class, false, "Command", "node:Node", "target:Diagram");
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.RedirectEdgeCommand.class, false, "Command", "edge:Edge", "redirectingEdgeStart:boolean", "target:Node");
		c(gd, lv.lu.mii.metaclipse.model.graphDiagram.NavigateCommand.class, false, "Command", "node:Node", "target:Diagram");
		c(pa, lv.lu.mii.metaclipse.model.palette.AbstractPaletteElement.class, true, "JRObject");
		c(pa, lv.lu.mii.metaclipse.model.palette.Palette.class, false, "JRObject", "elements:*+AbstractPaletteElement");
		c(pa, lv.lu.mii.metaclipse.model.palette.PaletteElement.class, false, "AbstractPaletteElement", "text:String", "icon:String", "nodeCreate:boolean", "prototype:+DiagramElement");
		c(pa, lv.lu.mii.metaclipse.model.palette.PaletteElementGroup.class, false, "AbstractPaletteElement", "text:String", "members:*+AbstractPaletteElement");
		c(pa, lv.lu.mii.metaclipse.model.palette.PaletteElementVariantGroup.class, false, "AbstractPaletteElement", "variants:*+PaletteElement", "activeElement:PaletteElement");
		c(pa, lv.lu.mii.metaclipse.model.palette.Separator.class, false, "AbstractPaletteElement");
		c(pj, lv.lu.mii.metaclipse.model.project.Project.class, false, "JRObject", "activeDiagram:Diagram", "nodes:*+ProjectTreeNode");
		c(pj, lv.lu.mii.metaclipse.model.project.ProjectTreeNode.class, false, "JRObject", "name:String", "children:*+ProjectTreeNode", "diagram:+Diagram");
		c(pp, lv.lu.mii.metaclipse.model.properties.Properties.class, false, "JRObject", "title:String", "icon:String", "tabs:*+Tab");
		c(pp, lv.lu.mii.metaclipse.model.properties.Tab.class, false, "JRObject", "name:String", "sections:*+Section");
		c(pp, lv.lu.mii.metaclipse.model.properties.Section.class, true, "JRObject");
		c(pp, lv.lu.mii.metaclipse.model.properties.KeyValueGroup.class, false, "Section", "elements:*+RowElement");
		c(pp, lv.lu.mii.metaclipse.model.properties.DataGrid.class, false, "Section", "columns:*String", "rows:*+DataGridRow");
		c(pp, lv.lu.mii.metaclipse.model.properties.DataGridRow.class, false, "JRObject", "elements:*+RowElement");
		c(pp, lv.lu.mii.metaclipse.model.properties.RowElement.class, false, "JRObject", "key:String", "value:String");
		c(pp, lv.lu.mii.metaclipse.model.properties.PropertyEditor.class, true, "JRObject", "title:String");
		c(pp, lv.lu.mii.metaclipse.model.properties.ChooseFromListEditor.class, false, "PropertyEditor", "elements:*+ListElement", "currentElement:ListElement", "nullAllowed:boolean");
		c(pp, lv.lu.mii.metaclipse.model.properties.ListElement.class, false, "JRObject", "label:String");
		c(pp, lv.lu.mii.metaclipse.model.properties.ColorEditor.class, false, "PropertyEditor", "currentColor:+Color");
		c(pp, lv.lu.mii.metaclipse.model.properties.FontEditor.class, false, "PropertyEditor", "currentFont:+Font");
		c(pp, lv.lu.mii.metaclipse.model.properties.CurrentPropertyEditor.class, false, "JRObject", "editor:+PropertyEditor", "element:RowElement");
		c(pp, lv.lu.mii.metaclipse.model.properties.ShowEditorCommand.class, false, "Command", "element:RowElement");
		c(pp, lv.lu.mii.metaclipse.model.properties.ChooseColorCommand.class, false, "Command", "color:+Color");
		c(pp, lv.lu.mii.metaclipse.model.properties.ChooseFontCommand.class, false, "Command", "font:+Font");
		c(pp, lv.lu.mii.metaclipse.model.properties.ChooseFromListCommand.class, false, "Command", "listElement:ListElement");
		// Runs only after every c call, so reference types declared later already exist, such as
		// Palette, named by Diagram before the palette classes are created.
		for (Object[] f : FEATURES)
			feature((EClass) f[0], (String) f[1]);
	}

	/** Creates the Java object of a model class with its EClass set. */
	public static EObject create(EClass eClass) {
		try {
			// Needs a public no-argument constructor; an abstract class such as Command fails with
			// InstantiationException, reported as IllegalArgumentException below.
			JRObject object = (JRObject) eClass.getInstanceClass().getConstructor().newInstance();
			// g and s find features through eClass(), so the EClass is set before the object is
			// returned.
			object.eSetClass(eClass);
			return object;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier", e);
		}
	}

	private static EPackage pack(EPackage p, String name, EFactory factory) {
		p.setName(name);
		p.setNsPrefix(name);
		// The URI is a fixed prefix plus the package name, which also serves as the prefix, so
		// each package gets a distinct registry key.
		p.setNsURI("http://lv.lu.mii/metaclipse/" + name);
		p.setEFactoryInstance(factory);
		// Registration lets EMF resolve these packages by namespace URI, for example when reading
		// serialized models.
		EPackage.Registry.INSTANCE.put(p.getNsURI(), p);
		return p;
	}

	/**
	 * Searches the five packages in order, and the first match wins.
	 */
	private static EClassifier find(String name) {
		for (EPackage p : packages) {
			EClassifier c = p.getEClassifier(name);
			if (c != null)
				return c;
		}
		// Falls back to Ecore's data types by prefixing E and capitalizing the first letter: int
		// becomes EInt, boolean EBoolean and String EString. Any other unknown name yields null.
		return EcorePackage.eINSTANCE.getEClassifier("E" + name.substring(0, 1).toUpperCase() + name.substring(1));
	}

	private static void c(EPackage p, Class<?> type, boolean isAbstract, String superType, String... features) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(type.getSimpleName());
		c.setInstanceClass(type);
		c.setAbstract(isAbstract);
		// The supertype is resolved immediately, so it must appear earlier in init's list than
		// this class.
		if (superType != null)
			c.getESuperTypes().add((EClass) find(superType));
		p.getEClassifiers().add(c);
		// Features are only queued here; init's final loop builds them once every class exists.
		for (String f : features)
			FEATURES.add(new Object[] { c, f });
	}

	private static void feature(EClass c, String spec) {
		// Splits at the first ':'; a spec without one throws StringIndexOutOfBoundsException.
		String name = spec.substring(0, spec.indexOf(':'));
		String type = spec.substring(name.length() + 1);
		String value = null;
		// Example: for "lineWidth:int=1", name is lineWidth, type becomes int and value is 1.
		if (type.contains("=")) {
			value = type.substring(type.indexOf('=') + 1);
			type = type.substring(0, type.indexOf('='));
		}
		// '*' is only recognized as the first character and '+' only right after it. Example:
		// "elements:*+DiagramElement" gives many true, then containment true, then a lookup of
		// DiagramElement.
		boolean many = type.startsWith("*");
		type = type.replace("*", "");
		boolean containment = type.startsWith("+");
		EClassifier t = find(type.replace("+", ""));
		EStructuralFeature f;
		// A class type gives a reference and an enum or data type gives an attribute; containment
		// applies only to references and the '=' default only to attributes.
		if (t instanceof EClass) {
			EReference r = EcoreFactory.eINSTANCE.createEReference();
			r.setContainment(containment);
			f = r;
		} else {
			EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
			// A null literal leaves the attribute without an explicit default.
			a.setDefaultValueLiteral(value);
			f = a;
		}
		f.setName(name);
		f.setEType(t);
		// -1 is EMF's unbounded upper bound, which makes the feature a list.
		f.setUpperBound(many ? -1 : 1);
		c.getEStructuralFeatures().add(f);
	}
}
