package comm.web;

import static org.junit.Assert.*;

import java.util.Map;
import org.junit.Test;

public class WebCoorUtilTest {

  @Test public void offsetLaidAlongStartToEndBearing() {
    WebCoorUtil w = new WebCoorUtil();
    // end lies 100 south, 100 east of start: bearing 135°, offset length 5 -> (-5/√2, +5/√2)
    Map r = w.getRealCoordinate(3, 4, 100, 100, 0, 200);
    assertEquals(135, (Double) r.get("bearing"), 1e-4);
    assertEquals(5, (Double) r.get("distance"), 1e-9);
    assertEquals(100 - 3.535534, (Double) r.get("resultX"), 1e-4);
    assertEquals(100 + 3.535534, (Double) r.get("resultY"), 1e-4);
    // end lies 1 south, √3 west of start: bearing 240°, offset (-2.5, -2.5√3)
    r = w.getRealCoordinate(-4, 3, 10, 20, 9, 20 - Math.sqrt(3));
    assertEquals(240, (Double) r.get("bearing"), 1e-4);
    assertEquals(7.5, (Double) r.get("resultX"), 1e-4);
    assertEquals(20 - 4.330127, (Double) r.get("resultY"), 1e-4);
    // end due south, then due west of start: bearing 180° and 270°
    r = w.getRealCoordinate(3, 4, 100, 100, 50, 100);
    assertEquals(180, (Double) r.get("bearing"), 1e-4);
    assertEquals(95, (Double) r.get("resultX"), 1e-4);
    assertEquals(100, (Double) r.get("resultY"), 1e-4);
    r = w.getRealCoordinate(3, 4, 100, 100, 100, 50);
    assertEquals(270, (Double) r.get("bearing"), 1e-4);
    assertEquals(100, (Double) r.get("resultX"), 1e-4);
    assertEquals(95, (Double) r.get("resultY"), 1e-4);
  }
}
