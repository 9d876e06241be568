package lv.lu.mii.metaclipse.ui.importWizards;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lv.lu.mii.lx.repository.emfImpl.EMFLxModelRepository;
import lv.lu.mii.lx.repository.emfImpl.EMFMetaModel;
import lv.lu.mii.lx.repository.emfImpl.EMFModel;
import lv.lu.mii.lx.repository.emfImpl.EMFModelCaster;
import lv.lu.mii.lx.runtime.L0_Var_2_Exception;
import lv.lu.mii.metaclipse.core.METAclipseProject;
import lv.lu.mii.metaclipse.core.repository.WRepositoryRegistry;
import lv.lu.mii.mola.transf.ECore2Kernel;
import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repository.Repository;
import lv.lu.mii.repository.wcore.WRepositoryController;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The actual workhorse for metamodel import.
 * Delegates to specialized code for the casting.
 * 
 * @see lv.lu.mii.lx.repository.emfImpl.EMFModelCaster
 * 
 */
public final class ECoreMetamodelImporter {

	/**
	 * URI of the template ecore metamodel
	 */
	private static final String ECORE_URI =
		"platform:/plugin/lv.lu.mii.metaclipse.ui/import/ecore/ecore.ecore";

	/**
	 * URI of the ECorePrim metamodel
	 */
	private static final String ECOREPRIM_URI =
		"platform:/plugin/lv.lu.mii.metaclipse.ui/import/Kernel/ecore.ecore";

	/**
	 * URI of the Kernel metamodel
	 */
	private static final String KERNEL_URI =
		"platform:/plugin/lv.lu.mii.metaclipse.ui/import/Kernel/Kernel.ecore";

	/**
	 * ID (name) of the loaded MergeMM transformation
	 */
	private static final String MERGE_TRANSFORMATION_ID = "MergeMM";
	
	private static final String MERGE_LIBRARY = "MergeMM";

	static {
		// Runs once when the class is first initialized; if loading fails, the class cannot be
		// used.
		System.loadLibrary( MERGE_LIBRARY );
	}

	
	/**
	 * Imports the ECore metamodels.
	 * First intermediately inputs them into a Kernel metamodel.
	 * Then passes that intermediate model into the supplied repository.
	 * Then performs the transformation in the repository,
	 * and marks the project as dirty.
	 * 
	 * @param mmPaths
	 *            A collection of strings of paths to the ecore metamodels.
	 *            Paths must be absolute.
	 * @param repository
	 *            The target repository to import metamodels into.
	 * @return True, if successful, otherwise false.
	 */
	public static boolean importMetamodels( final Collection<String> mmPaths,
											final Repository repository ) {
		// Callers must pass at least one path; this is only checked when assertions are enabled.
		assert !mmPaths.isEmpty();

		// Intermediate repository type
		final EMFLxModelRepository sourcerep = new EMFLxModelRepository( createSourceM(mmPaths) );

		// Preliminary fix to problem of unresolved symbols (auxiliary ECore classes)
		EcoreUtil.resolveAll( sourcerep.getModel().getResourceSet() );

		// The target model is the Kernel metamodel with the ecorePrim resource added alongside it.
		final EMFLxModelRepository targetrep = new EMFLxModelRepository( createTargetM() );

		// Runs after resolveAll, so the attribute types it inspects are resolved. It must also run
		// before the caster copies the source, so the copied attributes already point at ecorePrim
		// data types.
		inlineEcore( sourcerep );

		final EMFModelCaster caster = new EMFModelCaster( sourcerep, targetrep );

		caster.transferSourceToTarget();

		// A failure here returns before anything is written into the given repository, so that
		// repository stays unchanged.
		try {
			// Intermediate transformation
			new ECore2Kernel( targetrep ).L0_Func__mainMOLAfunction();
		} catch (L0_Var_2_Exception e) {
			e.printStackTrace();
			return false;
		}

		// Passing from the intermediate to target transformation
		fromEMF( targetrep, repository );

		// Only KPRepository is supported. With assertions off, a different type fails at the cast
		// below.
		assert repository instanceof KPRepository;
		final KPRepository kprep = (KPRepository) repository;

		// Target transformation itself
		kprep.executeTransformation( MERGE_TRANSFORMATION_ID );

		// Listeners are told about the merged content before the project is marked dirty.
		WRepositoryController.getInstance( kprep ).notifyRepositoryChanges();

		final METAclipseProject project =
			WRepositoryRegistry.getInstance().getMETAclipseProject(
				 repository );
		project.setDirty( true );

		return true;
	}

	/**
	 * Create a model, representing a set of metamodels already stored in given ecore files
	 * @param mmPaths The paths to the metamodels to be merged
	 * @return An EMF model for the source metamodels
	 */
	protected static EMFModel createSourceM(Collection<String> mmPaths) {
		Iterator<String> it = mmPaths.iterator();

		final EMFMetaModel sourceMM = new EMFMetaModel( EMFMetaModel.ECORE_URI );
		final EMFModel sourceM = new EMFModel( sourceMM );

		while ( it.hasNext() ) {
			// Each path becomes a file URI, which is why paths must be absolute.
			sourceM.addExistingResource( URI.createFileURI( it.next() ) );
		}

		return sourceM;
	}

	/**
	 * Create a model, representing the Kernel target metamodel (including the ecorePrim metamodel)
	 * @return An EMF model for the target metamodel
	 */
	protected static EMFModel createTargetM() {
		final EMFMetaModel targetMM = new EMFMetaModel( KERNEL_URI );
		targetMM.addExistingResource( ECOREPRIM_URI );

		return new EMFModel( targetMM );
	}

	/**
	 * Extract the primitive data types from ecore and inserts them into the metamodel
	 * keeping primitive attributes in.
	 * 
	 * Namespace of all inserted EDataType instances is renamed into 'ecorePrim'.
	 * Attributes of ecore are implicitly linked to these objects since their names coincide.
	 */
	protected static void inlineEcore( EMFLxModelRepository repository ) {
		final EMFMetaModel ecoremm = new EMFMetaModel( EMFMetaModel.ECORE_URI );

		final EMFModel ecore = new EMFModel( ecoremm, ECORE_URI );

		final EMFLxModelRepository ecorerep = new EMFLxModelRepository( ecore );

		// Packages named "ecore" become "ecorePrim". The inline step matches target data types by
		// this package name.
		for ( final EObject oecorepack : ecorerep.getObjects(
			EcorePackage.eINSTANCE.getEPackage() ) ) {
			final EPackage epack = (EPackage) oecorepack;
			if ( epack.getName().equals( "ecore" ) ) {
				epack.setName( "ecorePrim" );
			}
		}

		// Inside the template, attributes whose types still belong to a package named "ecore" are
		// redirected to the renamed copies.
		inline( ecorerep );

		final Collection<EClass> classes = new LinkedList<EClass>();
		classes.add( EcorePackage.eINSTANCE.getEPackage() );
		classes.add( EcorePackage.eINSTANCE.getEDataType() );
		// Only packages and data types are copied, so the source gains the ecorePrim data types
		// and nothing else.
		EMFModelCaster.copySubset( ecorerep, repository, classes );

		// Now the source's own ecore-typed attributes can be redirected to the data types just
		// copied in.
		inline( repository );
	}

	/**
	 * Dereferences primitive attributes in the model
	 * so they are directly pointed to primitive data in ecore metamodel
	 * ... but leaves objects of EDataType class in place
	 * 
	 * @param repository An EMF Model repository to be processed
	 */
	protected static void inline( EMFLxModelRepository repository ) {
		final EClass attrcl = EcorePackage.eINSTANCE.getEAttribute();
		final EClass datacl = EcorePackage.eINSTANCE.getEDataType();

		for ( final EObject oAttr : repository.getObjects( attrcl ) ) {
			final EAttribute attr = (EAttribute) oAttr;

			final EDataType type = attr.getEAttributeType();

			// Untyped attributes are left alone.
			if ( type != null ) {
				if ( type.getEPackage().getName().equals( "ecore" ) ) {
					for ( final EObject oDt : repository.getObjects( datacl ) ) {
						final EDataType dt = (EDataType) oDt;

						if ( dt.getEPackage().getName().equals(
							"ecorePrim" ) ) {
							// The first data type with the same name wins. If nothing matches, the
							// attribute keeps its original type.
							if ( dt.getName().equals( type.getName() ) ) {
								attr.setEType( dt );
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Transfers ALL metamodels from the intermediate repository
	 * into the target repository
	 * 
	 */
	protected static void fromEMF(
									final EMFLxModelRepository src,
									final Repository tgt ) {
		// Maps each source object to its target id. Pass one fills it and pass two reads it, so
		// every object exists before any link is made.
		final Map<EObject, Long> objectmap = new HashMap<EObject, Long>();

		for ( final EClass srccl : src.getAllClasses() ) {
			final long tgtcl =
				tgt.getClassIdByName( src.getClassName( srccl ) );

			// A class with no target counterpart (id of 0 or less) is skipped. Its objects are not
			// created, and links to them are dropped in pass two.
			if ( tgtcl > 0 ) {
				final List<EAttribute> srcattrlist = srccl.getEAllAttributes();

				// Target attribute ids are looked up once per class and indexed in parallel with
				// srcattrlist.
				final long[] tgtattrlist = new long[srcattrlist.size()];

				for ( int i = 0; i < srcattrlist.size(); i++ ) {
					String n;

					// Enum-typed attributes are matched by the enum's type name. For example, an
					// attribute "kind" of enum type "VisibilityKind" maps to the target attribute
					// "VisibilityKind".
					if ( srcattrlist.get( i ).getEType() instanceof EEnum ) {
						n = srcattrlist.get( i ).getEType().getName();
					} else {
						n = srcattrlist.get( i ).getName();
					}

					tgtattrlist[i] = tgt.getAttributeIdByName( tgtcl, n );
				}

				for ( final EObject srcobj : src.getObjects( srccl ) ) {
					final long tgtobj = tgt.createObject( tgtcl );

					for ( int i = 0; i < srcattrlist.size(); i++ ) {
						try {
							// Null values are not written. Non-null values are stored as their
							// toString() text.
							if ( src.getAttributeValue( srcobj,
								srcattrlist.get( i ).getName() ) != null ) {
								tgt.setObjectAttribute(
									tgtobj,
									tgtattrlist[i],
									src.getAttributeValue( srcobj,
										srcattrlist.get( i ).getName() ).toString() );
							}
						} catch ( final NoSuchFieldException e ) {
							// A missing attribute is reported, and the remaining attributes of the
							// object are still copied.
							e.printStackTrace();
						}
					}

					objectmap.put( srcobj, tgtobj );
				}
			}
		}

		for ( final EClass srccl : src.getAllClasses() ) {
			final long tgtcl =
				tgt.getClassIdByName( src.getClassName( srccl ) );

			if ( tgtcl > 0 ) {
				final List<EReference> srcassoclist =
					srccl.getEAllReferences();

				final long[] tgtassoclist = new long[srcassoclist.size()];

				for ( int i = 0; i < srcassoclist.size(); i++ ) {
					tgtassoclist[i] =
						tgt.getAssociationIdByName( tgtcl,
							srcassoclist.get( i ).getName() );
				}

				for ( final EObject srcobj : src.getObjects( srccl ) ) {
					// Relies on pass one having mapped every object of this class.
					final long tgtobj = objectmap.get( srcobj );

					for ( int i = 0; i < srcassoclist.size(); i++ ) {
						for ( final EObject linked : src.getPartners(
							srcassoclist.get( i ), srcobj ) ) {
							// Partners whose class was skipped have no target object, so that link
							// is dropped.
							if ( objectmap.get( linked ) != null ) {
								tgt.associateObjects(
									tgtassoclist[i],
									tgtobj,
									objectmap.get( linked ) );
							}
						}
					}
				}
			}
		}
	}
}
