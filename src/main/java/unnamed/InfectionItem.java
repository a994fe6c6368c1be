package unnamed;

import android.content.Context;

import com.telnolin.android.commonappcomponents.malwaredetection.infectionupload.TorrilixInfectionWebService;
import com.telnolin.android.malwaredetection.Infection;

/**
 * One row of the infection list and the actions it offers.
 */
public class InfectionItem {

    public final Context context;
    public final Infection infection;

    public InfectionItem(final Context context, final Infection infection) {
        this.context = context;
        this.infection = infection;
    }

    public Infection getInfection() {
        return infection;
    }

    /**
     * Offers to send the infected sample to the lab for analysis.
     */
    public void startAnalysis() {
        new InfectionUploadAction(context, infection) {
            @Override
            public String getUploadEndpoint() {
                return TorrilixInfectionWebService.getDefaultEndpoint();
            }

            @Override
            public ActivationCode getLicenseInfo() {
                return LicenseManager.getCurrentActivationCode();
            }
        }.execute();
    }

    /**
     * Called when the user removed the infection from the list.
     */
    public void onRemoved() {
        InfectionListAdapter.expandedPaths.remove(infection.getFilePath().getAbsolutePath());
    }
}
