// Stand-in for the maker's native model repository (not served by any registry): called members only.
package lv.lu.mii.repository.wcore;

import lv.lu.mii.repository.Repository;

public interface IPostExecutionListener {
	void notifyCompleted(Repository repository);
}
