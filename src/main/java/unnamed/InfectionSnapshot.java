/*
 * Holds an infection's details, each in a final field set once by a constructor, either from
 * separate values or read from an Infection. The getters hand the values back, with an empty
 * package name returned as null and the found time given as a fresh Calendar.
 */
package unnamed;

import com.telnolin.android.malwaredetection.Infection;

import java.io.File;
import java.util.Calendar;

public final class InfectionSnapshot {

    public final String filePath;

    public final Calendar whenFound;

    public final String signatureName;

    public final int signatureId;

    public final String appPackageName;

    public final boolean ignored;

    public final InfectionType infectionType;

    public final boolean systemApp;

    public InfectionSnapshot(String filePath, Calendar whenFound, String signatureName, int signatureId, String appPackageName, boolean ignored, InfectionType infectionType, boolean systemApp) {
        this.filePath = filePath;
        this.whenFound = whenFound;
        this.signatureName = signatureName;
        this.signatureId = signatureId;
        this.appPackageName = appPackageName;
        this.ignored = ignored;
        this.infectionType = infectionType;
        this.systemApp = systemApp;
    }

    /**
     * An empty string means no package name and comes back as null, so callers test for null, not
     * for "".
     */
    public String getAppPackageName() {
        if (this.appPackageName.equals("")) {
            return null;
        }
        return this.appPackageName;
    }

    public File getFile() {
        return new File(this.filePath);
    }

    public InfectionType getInfectionType() {
        return this.infectionType;
    }

    public int getSignatureId() {
        return this.signatureId;
    }

    public String getSignatureName() {
        return this.signatureName;
    }

    /**
     * Builds a new Calendar at the same instant, so a caller editing the result leaves the stored
     * one unchanged.
     */
    public Calendar getWhenFound() {
        Calendar instance = Calendar.getInstance();
        instance.setTime(whenFound.getTime());
        return instance;
    }

    public boolean isIgnored() {
        return this.ignored;
    }

    public boolean isSystemApp() {
        return this.systemApp;
    }

    /**
     * The file path is kept as the absolute path string of the Infection's file, and getFile
     * rebuilds a File from it on each call.
     */
    public InfectionSnapshot(Infection infection) {
        this.filePath = infection.getFilePath().getAbsolutePath();
        this.whenFound = infection.getWhenFound();
        this.signatureName = infection.getSignatureName();
        this.signatureId = infection.getSignatureId();
        this.appPackageName = infection.getAppPackageName();
        this.ignored = infection.isIgnored();
        this.infectionType = infection.getInfectionType();
        this.systemApp = infection.isSystemApp();
    }
}
