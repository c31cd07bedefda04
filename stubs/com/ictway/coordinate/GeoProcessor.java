/*
 * Stand-in for the coordinate library's GeoProcessor (not served by any package registry): only
 * what comm.web.WebUtil and MakeSpaceImage call, handing on to proj4j. Codes are EPSG numbers;
 * 900913 is Web Mercator (EPSG:3857).
 */
package com.ictway.coordinate;

import java.awt.geom.Point2D;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Geometry;

public class GeoProcessor {

    private final String code;

    private GeoProcessor(String code) {
        this.code = code;
    }

    /** srs is "sr-org:" + the EPSG code of the source coordinate system. */
    public static GeoProcessor getInstance(String srs) {
        return new GeoProcessor(srs.substring(srs.indexOf(':') + 1));
    }

    public Point2D.Double degree2Target(Point2D.Double src, String targetCode) {
        ProjCoordinate dst = new ProjCoordinate();
        transform(code, targetCode).transform(new ProjCoordinate(src.x, src.y), dst);
        return new Point2D.Double(dst.x, dst.y);
    }

    /** Changes geom in place (callers read it back) and returns it. */
    public Geometry convertGeometryTargetProjection(Geometry geom, String code, String targetCode) {
        final CoordinateTransform t = transform(code, targetCode);
        geom.apply(new CoordinateFilter() {
            public void filter(Coordinate c) {
                ProjCoordinate dst = new ProjCoordinate();
                t.transform(new ProjCoordinate(c.x, c.y), dst);
                c.x = dst.x;
                c.y = dst.y;
            }
        });
        geom.geometryChanged();
        return geom;
    }

    private static CoordinateTransform transform(String code, String targetCode) {
        return new CoordinateTransformFactory().createTransform(crs(code), crs(targetCode));
    }

    private static CoordinateReferenceSystem crs(String code) {
        return new CRSFactory().createFromName("EPSG:" + ("900913".equals(code) ? "3857" : code));
    }
}
