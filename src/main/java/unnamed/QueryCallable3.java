/*
 * Runs a keyed query on the calling thread. It calls prepare() on the owner's store, then queries
 * that store's database by key and returns the raw result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class QueryCallable3 implements Callable
{
	public final StorageService owner;
	public final String key;

	public QueryCallable3(StorageService storageService, String key)
	{
		owner = storageService;
		this.key = key;
	}

	public final Object call()
	{
		StorageService.getStore(owner).prepare();
		return StorageService.getStore(owner).getDatabase().query(key);
	}
}
