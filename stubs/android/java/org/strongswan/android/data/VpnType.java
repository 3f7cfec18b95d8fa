// Stand-in for strongSwan's profile type (a device here): only the type the app uses.
package org.strongswan.android.data;

public enum VpnType {
    IKEV2_EAP
}
