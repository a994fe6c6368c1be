package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.malwaredetection.TorrilixAccessibilityService;

/**
 * A page a browser shows, with the verdict of its lookup. Travels to the warning screen as a
 * parcel, so proceed() and block() act through the accessibility service, not through this object.
 */
public final class WebPageFoundEvent implements Parcelable {

    private final String url;
    private final String browserPackage;
    private String threat;

    public WebPageFoundEvent(final String url, final String browserPackage) {
        this.url = url;
        this.browserPackage = browserPackage;
    }

    public String getUrl() {
        return this.url;
    }

    /** The threat the lookup found (a GoogleSafeBrowsing.LookupResult name), null when none. */
    public String getThreat() {
        return this.threat;
    }

    public void setThreat(final String threat) {
        this.threat = threat;
    }

    /**
     * The user wants the page anyway: it is no longer checked and opens again in its browser.
     */
    public void proceed() {
        TorrilixAccessibilityService.allowUrl(this.url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        if (this.browserPackage != null) {
            intent.setPackage(this.browserPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TorrilixApplication.getAppContext().startActivity(intent);
    }

    /**
     * The user leaves the page: the browser goes back.
     */
    public void block() {
        TorrilixAccessibilityService.leavePage();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(this.url);
        out.writeString(this.browserPackage);
        out.writeString(this.threat);
    }

    public static final Creator<WebPageFoundEvent> CREATOR = new Creator<WebPageFoundEvent>() {
        @Override
        public WebPageFoundEvent createFromParcel(final Parcel in) {
            final WebPageFoundEvent event = new WebPageFoundEvent(in.readString(), in.readString());
            event.threat = in.readString();
            return event;
        }

        @Override
        public WebPageFoundEvent[] newArray(final int size) {
            return new WebPageFoundEvent[size];
        }
    };
}
