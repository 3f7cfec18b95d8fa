// Stand-in for strongSwan's traffic listener interface (a device here).
package org.strongswan.android.utils.traffic;

public interface ITrafficSpeedListener {
    void onTrafficSpeedMeasured(double outSpeed, double inSpeed, long outBytes, long inBytes);
}
