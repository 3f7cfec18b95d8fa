// Stand-in for strongSwan's VPN profile (a device here): only the members the app calls.
package org.strongswan.android.data;

import java.util.UUID;

/**
 * Only six of strongSwan's profile fields are here; settings such as port, MTU or certificates do
 * not exist.
 */
public class VpnProfile {
    private UUID uuid = UUID.randomUUID();
    private String gateway;
    private String name;
    private String username;
    private String password;
    private VpnType vpnType;

    public UUID getUuid() { return uuid; }
    void setUuid(UUID uuid) { this.uuid = uuid; }
    public String getGateway() { return gateway; }
    public void setGateway(String gateway) { this.gateway = gateway; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public VpnType getVpnType() { return vpnType; }
    public void setVpnType(VpnType vpnType) { this.vpnType = vpnType; }
}
