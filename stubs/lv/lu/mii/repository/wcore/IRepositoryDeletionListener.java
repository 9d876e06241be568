// Stand-in for the maker's native model repository (not served by any registry): called members only.
package lv.lu.mii.repository.wcore;

public interface IRepositoryDeletionListener {
	void notifyDeleted(WObject object);
}
