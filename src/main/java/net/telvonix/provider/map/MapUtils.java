/*
 * Converts coordinates between WGS-84 GPS, GCJ-02 and BD-09. WGS-84 to GCJ-02 adds an offset from
 * delta, which is built on transformLat and transformLon; the offset is skipped outside a rough
 * bounding box. GCJ-02 and BD-09 convert into each other by a polar rotation with small sine and
 * cosine wobbles plus fixed offsets. GCJ-02 to WGS-84 has no closed form here, so
 * CoorTx2GpsExactly finds it by bisection over CoorGps2Tx. The composite methods chain these
 * steps.
 */
package net.telvonix.provider.map;

public class MapUtils {

    private static final double pi = 3.1415926535897932384626;
    private static final double LAT_OFFSET = 0.006;
    private static final double LON_OFFSET = 0.0065;
    private static final double AXIS = 6378245.0;
    /**
     * AXIS and OFFSET are used only in delta, to scale its raw offsets into degrees.
     */
    private static final double OFFSET = 0.00669342162296594323;
    // 坐标偏移计算时使用
    //纬度偏移时的波动幅度
    private static final double LAT_WAVE_AMPLITUDE = 0.00002;
    //经度偏移时的波动幅度
    private static final double LON_WAVE_AMPLITUDE = 0.000003;

    /**
     * 腾讯经纬度坐标系转百度经纬度坐标系
     *
     * @param lat 腾讯纬度
     * @param lon 腾讯经度
     * @return 转换为百度经纬度坐标
     */
    public static LKCommCoordinate CoorTx2Bd(double lat, double lon) {

        // The point is treated as the vector (lon, lat): z is its length and theta its angle, each
        // nudged by a small wave before the fixed offsets are added.
        double x = lon, y = lat;

        double z = Math.sqrt(x * x + y * y) + Math.sin(y * pi * 3000.0 / 180.0) * LAT_WAVE_AMPLITUDE;
        double theta = Math.atan2(y, x) + Math.cos(x * pi * 3000.0 / 180.0) * LON_WAVE_AMPLITUDE;

        LKCommCoordinate coor = new LKCommCoordinate();
        coor.setLatitude((z * Math.sin(theta)) + LAT_OFFSET);
        coor.setLongitude((z * Math.cos(theta)) + LON_OFFSET);

        return coor;
    }

    /**
     * 百度经纬度坐标系转腾讯经纬度坐标系
     *
     * @param lat 百度纬度
     * @param lon 百度经度
     * @return 转换为腾讯经纬度坐标
     */
    public static LKCommCoordinate CoorBd2Tx(double lat, double lon) {

        // Reverses CoorTx2Bd by removing the fixed offsets first and then subtracting the waves.
        // The waves are evaluated at the shifted point rather than at the original one, so a round
        // trip is close but not exact.
        double x = lon - LON_OFFSET, y = lat - LAT_OFFSET;

        double z = Math.sqrt(x * x + y * y) - Math.sin(y * pi * 3000.0 / 180.0) * LAT_WAVE_AMPLITUDE;
        double theta = Math.atan2(y, x) - Math.cos(x * pi * 3000.0 / 180.0) * LON_WAVE_AMPLITUDE;

        LKCommCoordinate coor = new LKCommCoordinate();
        coor.setLatitude((z * Math.sin(theta)));
        coor.setLongitude((z * Math.cos(theta)));

        return coor;
    }

    /**
     * GPS经纬度坐标系转百度经纬度坐标系
     */
    public static LKCommCoordinate CoorGps2Bd(double wgLat, double wgLon){

        // Two steps: WGS-84 to GCJ-02, then GCJ-02 to BD-09.
        LKCommCoordinate coor = CoorGps2Tx(wgLat,wgLon);

        return CoorTx2Bd(coor.getLatitude(),coor.getLongitude());
    }

    /** gps84转腾讯,高德
     */
    public static LKCommCoordinate CoorGps2Tx(double wgLat, double wgLon){

        LKCommCoordinate coor = new LKCommCoordinate();
        // Outside the box the input is returned unchanged, since no offset applies there.
        if (outOfChina(wgLat, wgLon)) {
            coor.setLatitude(wgLat);
            coor.setLongitude(wgLon);
            return coor;
        }
        // d[0] is the latitude offset and d[1] the longitude offset, both in degrees.
        double[] d = delta(wgLat, wgLon);

        coor.setLatitude(wgLat + d[0]);
        coor.setLongitude(wgLon + d[1]);

        return coor;
    }

    /**
     * 百度经纬度坐标系转GPS经纬度坐标系
     */
    public static LKCommCoordinate CoorBd2Gps(double bdlat, double bdlon){

        // Uses the bisection inverse for the GCJ-02 step rather than subtracting delta once.
        LKCommCoordinate gjpoint = CoorBd2Tx(bdlat,bdlon);

        return CoorTx2GpsExactly(gjpoint.getLatitude(),gjpoint.getLongitude());
    }

    /**
     * 腾讯,高德转GPS84
     * 精确转换：二分法+CoorGps2Tx
     * @param gcjLat 纬度
     * @param gcjLon 经度
     */
    public static LKCommCoordinate CoorTx2GpsExactly(double gcjLat, double gcjLon) {
        // The search box spans 0.01 degrees either side of the input, so the answer must lie
        // within it. Despite the names, minX and maxX bound latitude, and minY and maxY bound
        // longitude.
        double minX = gcjLat - 0.01;
        double minY = gcjLon - 0.01;
        double maxX = gcjLat + 0.01;
        double maxY = gcjLon + 0.01;
        double midX = 0;
        double midY = 0;
        final double pange = 0.000000001;
        double count = 0;
        double midX2;
        double midY2;
        LKCommCoordinate wdLocation;
        do {
            midX = (maxX + minX)/2;
            midY = (maxY + minY)/2;
            wdLocation = CoorGps2Tx(midX, midY);
            midX2 = wdLocation.getLatitude() - gcjLat;
            midY2 = wdLocation.getLongitude() - gcjLon;
            // The loop stops once both errors are under 1e-9 degrees. Otherwise each axis is
            // bisected on its own: an overshoot lowers the upper bound to the midpoint, anything
            // else raises the lower bound. Each pass halves the 0.02-degree width, so about 25
            // passes bring it below 1e-9.
            if ((Math.abs(midX2) < pange) && (Math.abs(midY2) < pange)) {
                break;
            }
            if (midX2 > 0){
                maxX = midX;
            } else{
                minX = midX;
            }
            if (midY2 > 0){
                maxY = midY;
            } else{
                minY = midY;
            }
            count++;
        } while (count <= 10000);

        LKCommCoordinate gpsPoint = new LKCommCoordinate();
        gpsPoint.setLatitude(midX);
        gpsPoint.setLongitude(midY);

        return gpsPoint;
    }

    /**
     * 判断坐标是否在中国境内
     * @param lat 纬度
     * @param lng 经度
     * @return 是否在中国境外
     */
    public static boolean outOfChina(double lat, double lng) {
        // True when the point falls outside the rectangle of longitude 72.004 to 137.8347 and
        // latitude 0.8293 to 55.8271; for example, lat 39.9 and lng 116.4 give false.
        return (lng < 72.004 || lng > 137.8347) || ((lat < 0.8293 || lat > 55.8271));
    }

    public static double[] delta(double lat, double lng) {
        double[] latlng = new double[2];
        // Both transforms take the point relative to longitude 105 and latitude 35, so x = lng -
        // 105 and y = lat - 35.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLon(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - OFFSET * sin^2(lat); together with its square root, it gives the
        // latitude-dependent divisors that turn the raw offsets into degrees.
        magic = 1 - OFFSET * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((AXIS * (1 - OFFSET)) / (magic * sqrtMagic) * pi);
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * pi);
        latlng[0] = dLat;
        latlng[1] = dLng;
        return latlng;
    }

    public static double transformLat(double x, double y) {
        // A polynomial in x and y plus sine terms of several periods; x and y arrive already
        // shifted by delta.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double x, double y) {
        // Same shape as transformLat with different coefficients; apart from the cross terms, its
        // later sine terms depend on x alone.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }
}
