// Stand-in for the maker's native model repository (not served by any registry): called members only.
package lv.lu.mii.repository;

/** A model repository. Ids are positive; 0 means "none". */
public interface Repository {
	/** Ids of the objects deleted by the last transformation. */
	long[] getTransformationDeletions();

	long getClassIdByName(String name);

	long getAttributeIdByName(long classId, String name);

	long getAssociationIdByName(long classId, String name);

	long createObject(long classId);

	void setObjectAttribute(long objectId, long attributeId, String value);

	void associateObjects(long associationId, long sourceObjectId, long targetObjectId);
}
