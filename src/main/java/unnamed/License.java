package unnamed;

import java.util.Date;

/**
 * The access a licence gives: its type, its expiry date (null when unknown) and the web filter
 * mode. Two licences are equal when all three are, so AccessLevelMonitor notices any change.
 */
public final class License {

    public final LicenseType type;
    public final Date expirationDate;

    public License(final LicenseType type, final Date expirationDate) {
        this.type = type;
        this.expirationDate = expirationDate;
    }

    public LicenseType getType() {
        return type;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * Full and trial licences check every web page; the free states check none.
     */
    public WebFilterMode getFilterMode() {
        return type == LicenseType.FULL || type == LicenseType.FULL_ONE_YEAR || type == LicenseType.TRIAL
                ? WebFilterMode.ALL : WebFilterMode.NONE;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof License)) {
            return false;
        }
        final License other = (License) o;
        return type == other.type && (expirationDate == null ? other.expirationDate == null
                : expirationDate.equals(other.expirationDate));
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + (expirationDate == null ? 0 : expirationDate.hashCode());
    }

    @Override
    public String toString() {
        return type + (expirationDate == null ? "" : " until " + expirationDate);
    }
}
