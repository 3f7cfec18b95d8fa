/*
 * Reads the always-on and lockdown flags from DichVu into a map under alwaysOn and lockdown, or
 * returns null below SDK 29 or with no service.
 */
package billion.group.wireguard_flutter;

import java.util.HashMap;
import java.util.Map;

final class LockdownProbe {

    static final int API_TOI_THIEU = 29;

    public interface DichVu {
        boolean alwaysOn();
        boolean lockdown();
    }

    private LockdownProbe() {}

    public static Map<String, Boolean> read(int sdkInt, DichVu vu) {
        if (sdkInt < API_TOI_THIEU || vu == null) return null;
        try {
            // Any throw from either read yields null, never a partial map.
            boolean ao = vu.alwaysOn();
            boolean lockdown = vu.lockdown();
            Map<String, Boolean> m = new HashMap<>();
            m.put("alwaysOn", ao);
            m.put("lockdown", lockdown);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }
}
