/*
 * An immutable snapshot of the connected Wi-Fi link's radio figures and IP settings, built in a
 * single constructor call. Only leaseDuration stays writable, so it can be filled in after
 * construction.
 */
package app.wifi.report;

/**
 * The current Wi-Fi connection as the last scan saw it.
 */
public final class ConnectionInfo {
    public final String ssid;
    public final String bssid;
    public final int linkSpeed;
    public final int txSpeed;
    public final int rxSpeed;
    public final int rssi;
    public final int wifiStandard;
    public final String ipAddress;
    public final String gateway;
    public final String netmask;
    public final String dns1;
    public final String dns2;
    /** Position of the connected network in the view model's list, -1 if it is not there. */
    public final int networkIndex;
    /**
     * Starts empty rather than null, so readers can use it before anything sets it.
     */
    public String leaseDuration = "";

    public ConnectionInfo(String ssid, String bssid, int linkSpeed, int txSpeed, int rxSpeed, int rssi,
                          int wifiStandard, String ipAddress, String gateway, String netmask,
                          String dns1, String dns2, int networkIndex) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.linkSpeed = linkSpeed;
        this.txSpeed = txSpeed;
        this.rxSpeed = rxSpeed;
        this.rssi = rssi;
        this.wifiStandard = wifiStandard;
        this.ipAddress = ipAddress;
        this.gateway = gateway;
        this.netmask = netmask;
        this.dns1 = dns1;
        this.dns2 = dns2;
        this.networkIndex = networkIndex;
    }
}
