/*
 * Holds the latest readings for one BLE beacon and turns its RSSI into an estimated distance in
 * centimetres. Call ComputeDistance after setRssi, and after setRssiAdjust or setDistanceNearEdge
 * if those are changed. It updates Distance and sorts it into one of three areas. On an area
 * change it records incomming or outgoing, which getDistanceChanged reads and
 * setDistanceChangedReset clears back to none.
 */
package com.quasalix.templateapp.model.data;

/*
 *  BLEビーコン受信情報一時格納エリア
 */
public class BleDevice {

    public static final String TAG = BleDevice.class.getSimpleName();

    long id;    // 読込保存順序

    String Uuid = "";
    String Type = "";
    String Major = "";
    String Minor = "";

    int Rssi = 0;                                   // デバイスのRssi
    int RssiAdjust = -59;                           // デバイスのRssi安定化の為の補正値：1m辺りの値
    int Screen = 0;                                 // デバイスのスクリーンRssi
    int Distance = 0;                               // デバイスからの距離[cm]

    // 1) RSSI値
    int DistanceNearEdge = 100;                     // デバイスからの距離[cm]境界：1m
    int DistanceArea = 2;                           // デバイスからの距離領域：0=10cm未満、1=境界未満、2=境界以上
    int DistanceAreaChangeCount = 0;                // デバイスからの距離領域移行：0=平常（変化なし）、0>移行
    /**
     * Being final at 0, the keep-count branch below is never the deciding one, so each area change
     * takes effect on the first differing reading.
     */
    final int DistanceAreaChangeKeepCount = 0;      // デバイスからの距離領域移行後の維持カウント：0=チェックしない、1>維持カウント
    BeaconStatus DistanceAreaChanged = BeaconStatus.none;       // デバイスからの距離領域移行後の状態値

    /**
     * Getter/Setter
     */

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return Uuid;
    }

    public void setUuid(String uuid) {
        Uuid = uuid;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getMajor() {
        return Major;
    }

    public void setMajor(String major) {
        Major = major;
    }

    public String getMinor() {
        return Minor;
    }

    public void setMinor(String minor) {
        Minor = minor;
    }

    public int getRssi() {
        return Rssi;
    }

    public void setRssi(int rssi) {
        Rssi = rssi;
    }

    public int getRssiAdjust() {
        return RssiAdjust;
    }

    public void setRssiAdjust(int rssiadjust) {
        RssiAdjust = rssiadjust;
    }

    public int getScreen() {
        return Screen;
    }

    public void setScreen(int screen) {
        Screen = screen;
    }

    public int getDistance() {
        return Distance;
    }

    public BeaconStatus getDistanceChanged() {
        return DistanceAreaChanged;
    }

    /**
     * The caller must clear the status after handling a transition; otherwise getDistanceChanged
     * keeps returning the last incomming or outgoing value while the area stays the same.
     */
    public void setDistanceChangedReset(){
        DistanceAreaChanged = BeaconStatus.none;
    }

    public int getDistanceArea() {
        return DistanceArea;
    }

    public int getDistanceNearEdge() {
        return DistanceNearEdge;
    }

    public void setDistanceNearEdge(int distanceNearEdge) {
        DistanceNearEdge = distanceNearEdge;
    }

    /**
     * 各種処理メソッド
     */

    // 距離取得
    public int ComputeDistance() {

        // Starts at area 2 (at or beyond the edge); the two checks below can only lower it.
        int nArea = 2;

        // 1m辺りの補正値からの距離で換算
        double db = RssiAdjust - Rssi;
        // Uses a log-distance formula with factor 20: db = RssiAdjust - Rssi. With RssiAdjust -59
        // and Rssi -65, db = 6 and 100*10^0.3 ≈ 199.5, truncated to 199 cm. Rssi -59 gives exactly
        // 100, which is not below the 100 cm edge, so it stays in area 2.
        Distance = (int) (100 * Math.pow(10.0, (db / 20.0)));     // cmの距離を取得
        if (Distance < DistanceNearEdge) {
            nArea = 1;      // 境界未満
        }

        // Runs after the edge test, so a reading under 10 cm ends in area 0. If DistanceNearEdge
        // is set to 10 or less, area 1 can never be reached.
        if (Distance < 10) {
            nArea = 0;      // 10cm未満
        }

        // 距離領域のチェック
        if (nArea != DistanceArea) {
            // The counter grows only while the new area differs. With the keep count at 0 the
            // first condition is true, so the change applies at once and the counter goes back to
            // 0.
            DistanceAreaChangeCount++;
            if ((DistanceAreaChangeKeepCount <= 0) ||
                    (DistanceAreaChangeKeepCount > 0 && DistanceAreaChangeCount > DistanceAreaChangeKeepCount)) {
                // A lower area number is closer. For example, Rssi -59 (100 cm, area 2) followed
                // by Rssi -50 (about 35 cm, area 1) sets incomming, and moving back sets outgoing.
                if (nArea < DistanceArea) { // 内に入ってきた
                    DistanceAreaChanged = BeaconStatus.incomming;
                } else {
                    DistanceAreaChanged = BeaconStatus.outgoing;
                }
                DistanceArea = nArea;
                DistanceAreaChangeCount = 0;
            }
        }

        // Only the distance is returned; read the area transition separately through
        // getDistanceChanged.
        return Distance;
    }
}
