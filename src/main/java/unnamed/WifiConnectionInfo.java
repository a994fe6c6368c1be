package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The current Wi-Fi connection and its security, read from the scan result of the connected network.
 */
public final class WifiConnectionInfo {

	private String networkName = "";
	private String security = "";
	private String status = "none";

	public WifiConnectionInfo(final Context context) {
		final WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		final WifiInfo info = manager == null ? null : manager.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1 || info.getBSSID() == null) {
			return;
		}
		this.networkName = info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
		final List<ScanResult> results = manager.getScanResults();
		if (results == null) {
			return;
		}
		for (final ScanResult result : results) {
			if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
				final String caps = result.capabilities == null ? "" : result.capabilities;
				if (caps.contains("WPA") || caps.contains("RSN") || caps.contains("SAE")) {
					this.status = "secure";
					this.security = caps.contains("WPA3") || caps.contains("SAE") ? "WPA3" : "WPA";
				} else {
					this.status = "insecure";
					this.security = caps.contains("WEP") ? "WEP" : "open";
				}
			}
		}
	}

	/**
	 * @return "secure", "insecure", or "none" when not connected or the network is not known
	 */
	public String getStatus() {
		return this.status;
	}

	public String getNetworkName() {
		return this.networkName;
	}

	public String getSecurityDescription() {
		return this.security;
	}
}
