/*
 * Runs a database query as a Callable: call prepares the owner's component, then queries its
 * database with the three stored strings and returns the result unchanged.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class QueryCallable2 implements Callable {

    public final StorageService owner;
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;

    public QueryCallable2(StorageService owner, String firstValue, String secondValue, String thirdValue) {
        this.owner = owner;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public final Object call() {
        // Preparation runs on every call, before the database is fetched for the query.
        StorageService.getComponent(owner).prepare();
        return StorageService.getComponent(owner).getDatabase().query(firstValue, secondValue, thirdValue);
    }

}
