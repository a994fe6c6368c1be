/*
 * Callback contract that hands a received Intent and its Context to an implementer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
	void handleIntent(Context context, Intent intent);
}
