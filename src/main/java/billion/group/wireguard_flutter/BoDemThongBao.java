package billion.group.wireguard_flutter;

/**
 * Bộ chống nhảy của thông báo VPN. Không import android → test JVM chạy được.
 *
 * Quyết định có cập nhật thông báo hay không, theo (tiêu đề, chữ) của lần trước:
 *   - tiêu đề ĐỔI (hoặc chưa có) → DUNG_LAI.
 *   - tiêu đề GIỮ + chữ ĐỔI → CAP_NHAT_CHU.
 *   - tiêu đề GIỮ + chữ GIỮ → BO_QUA.
 */
public final class BoDemThongBao {

    public enum KetQua {
        /** Không đổi gì → bỏ qua. */
        BO_QUA,
        /** Tiêu đề giữ, chữ đổi. */
        CAP_NHAT_CHU,
        /** Đổi tiêu đề (hoặc chưa có thông báo trước). */
        DUNG_LAI,
    }

    private String tieuDe;
    private String chu;

    /** Xét có cập nhật hay không so với lần trước, rồi ghi nhận. */
    public KetQua xet(String tieuDeMoi, String chuMoi) {
        if (tieuDe == null || !tieuDe.equals(tieuDeMoi)) {
            tieuDe = tieuDeMoi;
            chu = chuMoi;
            return KetQua.DUNG_LAI;
        }
        if (chuMoi.equals(chu)) return KetQua.BO_QUA;
        chu = chuMoi;
        return KetQua.CAP_NHAT_CHU;
    }

    /** Quên thông báo cũ → lần sau luôn là DUNG_LAI. */
    public void xoa() {
        tieuDe = null;
        chu = null;
    }
}
