/*
 * Converts a coordinate pair received by a base station into a grid position. getRealCoordinate
 * gets a planar bearing in degrees from bearingP1toP2, using a reference start point and end
 * point. It takes the length of the received pair, converts the bearing to radians and splits that
 * length into north and east offsets with getLx and getLy. It adds those offsets to the start
 * point. No fields are kept, so each call stands alone. __bearingP1toP2 is a spherical variant,
 * and main runs sample values.
 */
package comm.web;

import java.util.HashMap;
import java.util.Map;

/**
 * 用來將基準站所接收到的 x,y 坐標,轉換成真正的座標.
 */
public class WebCoorUtil {


    /**
     * 將基準站所收到的真實座標,還原成popup所見的座標
     * @param realStartPointNorth real northing
     * @param realStartPointEast real easting
     * @param realEndPointNorth popup northing
     * @param realEndPointEast popup easting
     * @param xPointNorth 基準站所收到的座標 x
     * @param yPointEast 基準站所收到的座標 y
     * @return Map. "bearing", "distance", "resultX", "resultY".
     */
    public Map getRealCoordinate(double xPointNorth, double yPointEast, double
                                 realStartPointNorth, double realStartPointEast,
                                 double realEndPointNorth, double realEndPointEast) {
        Map result = new HashMap();
        // The bearing is measured from the north axis toward east, so the start-to-end reference
        // line sets the direction of the result.
        double bearing = bearingP1toP2(realStartPointNorth, realStartPointEast,
                                       realEndPointNorth, realEndPointEast);
        // Only the length of the received pair is used, and its own direction is dropped. For
        // example, (3, 4) gives 5.
        double distance = getDistance(xPointNorth, yPointEast);

        System.out.println("_______________bearing: " + bearing);
        System.out.println("_______________distance:" + distance);

        // Converts degrees to radians with pi taken as 3.141592. Cosine gives the north offset
        // because the bearing starts at north. A bearing of 90 with distance 5 gives lx near 0 and
        // ly near 5.
        double lx = getLx(distance, bearing * 3.141592 / 180);
        double ly = getLy(distance, bearing * 3.141592 / 180);

        // The offsets are added to the start point, not the origin. Start (100, 200) plus offsets
        // (0, 5) gives (100, 205).
        double resultX = realStartPointNorth + lx;
        double resultY = realStartPointEast + ly;

        result.put("bearing", bearing);
        result.put("distance", distance);
        result.put("resultX", resultX);
        result.put("resultY", resultY);

        return result;
    }

    // 已知斜邊長和theda, 求到x軸距離
    private double getLx(double distance, double bearing) {
        return distance * Math.cos(bearing);
    }

    // 已知斜邊長和theda, 求到y軸距離
    private double getLy(double distance, double bearing) {
        return distance * Math.sin(bearing);
    }


    // 已知兩線鄰邊長度, 求斜邊距離
    private double getDistance(double latitude, double longitude) {
        // Despite the parameter names, this receives the northing and easting of the received
        // pair.
        return Math.sqrt(latitude * latitude + longitude * longitude);
    }


    /**
     * 添加解算斜率的方法,目前是從 p1移動至p2的bearing.
     * 注意 x, y 位置是相反的. 從 north to south
     * 所以在使用Math.sin(), Math.cos()時注意.
     * @param P1_longitude longitude (n,s)
     * @return bearing in degrees
     */
    private double bearingP1toP2(double P1_latitude, double P1_longitude,
                               double P2_latitude, double P2_longitude) {
        System.out.println("P1_latitude: " + P1_latitude);
        System.out.println("P1_longitude: " + P1_longitude);
        System.out.println("P2_latitude: " + P2_latitude);
        System.out.println("P2_longitude: " + P2_longitude);
        // These radian values only feed the sign tests below. The atan ratio uses the raw
        // differences, which the scaling would not change anyway.
        double Cur_Lat_radian = P1_latitude * (3.141592 / 180);
        double Cur_Lon_radian = P1_longitude * (3.141592 / 180);
        double Dest_Lat_radian = P2_latitude * (3.141592 / 180);
        double Dest_Lon_radian = P2_longitude * (3.141592 / 180);
        // atan returns an angle between -90 and 90 degrees, so the quadrant branches extend it to
        // a full circle. A zero northing difference divides to plus or minus infinity and gives
        // plus or minus 90 degrees. Identical points give NaN, which matches no branch and carries
        // NaN into every result value.
        double radian_bearing = Math.atan((P2_longitude - P1_longitude) /
                                          (P2_latitude - P1_latitude));

        double true_bearing = 0;
        System.out.println("____________radian_bearing : " + radian_bearing);

        true_bearing = radian_bearing * (180 / 3.141592);
        // vector 在第一象限,不用加任何變數
        if ((Dest_Lat_radian - Cur_Lat_radian) > 0 &&
            ((Dest_Lon_radian - Cur_Lon_radian) > 0)) {
            ;
        } // vector 在第二象限, 要加上180度
        else if ((Dest_Lat_radian - Cur_Lat_radian) < 0 &&
                 ((Dest_Lon_radian - Cur_Lon_radian) >= 0)) {
            // With a northing change of -1 and an easting change of 1, atan gives -45, which
            // becomes 135.
            true_bearing = 180 + true_bearing;
        } // vector 在第三象限, 要加上180度
        else if ((Dest_Lat_radian - Cur_Lat_radian) < 0 &&
                 ((Dest_Lon_radian - Cur_Lon_radian) < 0)) {
            true_bearing = 180 + true_bearing;
        } // vector 在第四象限, 要加上360度
        else if ((Dest_Lat_radian - Cur_Lat_radian) >= 0 &&
                 ((Dest_Lon_radian - Cur_Lon_radian) < 0)) {
            // With a northing change of 1 and an easting change of -1, atan gives -45, which
            // becomes 315.
            true_bearing = (180 * 2) + true_bearing;
        }
        // Due south joins the second branch (0° plus 180) and due west the fourth (-90° plus 360).
        // Due north and due east match no branch and keep the atan angle, 0° or 90°.
        return true_bearing;
    }


    /**
     * Computes a bearing between latitude and longitude points on a sphere. Because it casts the
     * result to short, any fraction of a degree is truncated, so 45.9 becomes 45.
     */
    private short __bearingP1toP2(double P1_latitude, double P1_longitude,
                                double P2_latitude, double P2_longitude) {
        System.out.println("P1_latitude: " + P1_latitude);
        System.out.println("P1_longitude: " + P1_longitude);
        System.out.println("P2_latitude: " + P2_latitude);
        System.out.println("P2_longitude: " + P2_longitude);
        double Cur_Lat_radian = P1_latitude * (3.141592 / 180);
        double Cur_Lon_radian = P1_longitude * (3.141592 / 180);
        double Dest_Lat_radian = P2_latitude * (3.141592 / 180);
        double Dest_Lon_radian = P2_longitude * (3.141592 / 180);

        // 算出此兩點的角距離 radian
        double radian_distance = 0;
        // Finds the great-circle angular distance with the spherical law of cosines. The bearing
        // formula below divides by its sine, so coincident points give NaN.
        radian_distance = Math.acos(Math.sin(Cur_Lat_radian) *
                                    Math.sin(Dest_Lat_radian) +
                                    Math.cos(Cur_Lat_radian) *
                                    Math.cos(Dest_Lat_radian) *
                                    Math.cos(Cur_Lon_radian - Dest_Lon_radian));

        //取得此兩點的角度 radian
        double radian_bearing = Math.acos( (Math.sin(Dest_Lat_radian) -
            Math.sin(Cur_Lat_radian) * Math.cos(radian_distance)) /
                                          (Math.cos(Cur_Lat_radian) *
                                           Math.sin(radian_distance)));

        double true_bearing = 0;
        System.out.println("________________1: " +
                           (Dest_Lon_radian - Cur_Lon_radian));
        System.out.println("________________" +
                           Math.sin(Dest_Lon_radian - Cur_Lon_radian));

        // acos only spans 0 to 180 degrees, so a westward longitude change is mirrored to 360
        // minus the angle.
        if (Math.sin(Dest_Lon_radian - Cur_Lon_radian) < 0) {
            true_bearing = radian_bearing * (180 / 3.141592);
            true_bearing = 360 - true_bearing;
        } else {
            true_bearing = radian_bearing * (180 / 3.141592);
        }
        return (short) true_bearing;
    }


    public static void main(String[] args) {
        System.out.println("______________aaaa");
        System.out.println("______________bbbb: " +
                           Math.acos(0.7072135785007072) * 57.3);

        WebCoorUtil util = new WebCoorUtil();
        // The northing change is 438.0356 and the easting change is -252.729, so the fourth branch
        // applies. atan of -0.577 is about -30 degrees, giving a bearing near 330.
        double P1_latitude = 392837.5638;
        double P1_longitude = 330572.781;
        double P2_latitude = 393275.5994;
        double P2_longitude = 330320.052;
        double result = util.bearingP1toP2(P1_latitude, P1_longitude,
                                           P2_latitude, P2_longitude);
        System.out.println("_________________result: " + result);

        double distance = 7.07;
        // 0.785398 is about pi/4 radians, so 7.07 times its cosine prints roughly 5.0.
        double lx = util.getLx(distance, 0.785398);
        System.out.println("_______________lx: " + lx);
    }
}
