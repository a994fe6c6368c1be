package unnamed;

import android.content.Context;

import com.telnolin.android.guicomponents.InfectionList;
import com.telnolin.android.malwaredetection.Infection;

import java.util.List;

/**
 * Builds the rows of the infection list and removes all infections on "remove all".
 */
public final class InfectionListCallbacks extends InfectionList.InfectionItemFactory {

    @Override
    public InfectionItem createItem(final Context context, final Infection infection) {
        return new InfectionItem(context, infection);
    }

    /**
     * Removes every infection that is neither ignored nor part of the system.
     */
    @Override
    public void onInfectionsChanged(final List<Infection> infections) {
        for (final Infection infection : infections) {
            if (!infection.isIgnored() && !infection.isSystemApp()) {
                MalwareDetectionManager.cleanInfection(infection);
            }
        }
    }
}
