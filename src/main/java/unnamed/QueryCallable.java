/*
 * Runs a query on the owner's storage client when called. The client is prepared first, then its
 * work order is fetched and queried with the key, value and extra strings. Whatever the query
 * returns is passed through unchanged.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {

    public final StorageService owner;
    public final String key;
    public final String value;
    public final String extra;

    public QueryCallable(StorageService owner, String key, String value, String extra) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final Object call() {

        StorageService.getClient(this.owner).prepare();

        WorkOrder cs = StorageService.getClient(this.owner).getWorkOrder();
        Object norm = cs.query(key, value, extra);
        return norm;
    }
}
