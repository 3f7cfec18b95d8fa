/*
 * Maps transport flags to a label: only a default, non-VPN network gets wifi, eth or cell, checked
 * in that order, otherwise other.
 */
package billion.group.wireguard_flutter;

final class LoaiMang {

    private LoaiMang() {}

    public static String tu(boolean macDinh, boolean coVpn,
                             boolean macWifi, boolean macDiDong, boolean macEthernet) {
        if (macDinh && !coVpn) {
            if (macWifi) return "wifi";
            if (macEthernet) return "eth";
            if (macDiDong) return "cell";
        }
        return "other";
    }
}
