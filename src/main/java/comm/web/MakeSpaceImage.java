/*
 * Builds one PNG map for a project from the borehole TM coordinates stored in TBL_HEADER. runMake
 * leads to getSpaceImage, which takes the bounding box of the coordinates, and then to makeImage.
 * There getCenter converts the box corners through GeoProcessor from code 5186 to web mercator and
 * stores their midpoint, which getBbox later reads, so it must run first. A vWorld static base map
 * and a WMS borehole layer are fetched for that center and extent, drawn one over the other, and
 * written as projectCode.png under the export path.
 */
package comm.web;

import com.ictway.coordinate.GeoProcessor;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class MakeSpaceImage {
	private Connection conn;
	private String     projectCode; 
	private String     glb_exportFilePath;
	private String     glb_exportFileName;

	private double     glb_center_x;
	private double     glb_center_y;
	
	/**
	 * Holds every row's raw coordinate strings, including rows without coordinates; only its size
	 * is checked afterwards.
	 */
	private List<Map>  locationList;
	/**
	 * Both name the same web mercator projection: the first goes into vWorld's crs parameter, the
	 * second is URL-encoded "EPSG:3857" for the WMS CRS.
	 */
	String             targetCrs 	   	   = "900913";
	String             targetCrs_geo2 	   = "EPSG%3A3857";
	int                level;
	/**
	 * Map units per pixel at the current level, taken from the Levels JSON.
	 */
	double			   level_val;
	int 			   glb_width		   = GlobalsWeb.GlbWidth; 
	int 			   glb_height		   = GlobalsWeb.GlbHeight;
	String             glb_levels          = GlobalsWeb.Levels; 
	String             glb_current_level   = GlobalsWeb.CurrentLevel; 
	
	public MakeSpaceImage(Connection conn, String projectCode, String exportFilePath) throws Exception {
		this.conn = conn;
		this.projectCode = projectCode;
		this.glb_exportFileName = projectCode + ".PNG";
		this.glb_exportFilePath = exportFilePath;
		
		// 레벨별 해상도 값을 맵으로 변환
		Map<String, Object> map = new HashMap<String, Object>();
		// With Levels '{"15":4.77}' and CurrentLevel "15", level becomes 15 and level_val 4.77.
		JSONObject jsonObject = new JSONObject(glb_levels);
        Iterator<String> keyset = jsonObject.keys();
        
        while (keyset.hasNext()) {
            String key = keyset.next();
            Object value = jsonObject.get(key);
            map.put(key, value);
        }
        level 		= Integer.parseInt(glb_current_level);
        // The cast needs the JSON value to be stored as a Double, so the resolution must be
        // written with a decimal point.
        level_val   = (double)map.get(glb_current_level);
	}

	protected void runMake() {
		getSpaceImage();
	}
	
	private void getSpaceImage(){
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuffer sbQuery = null;
		sbQuery = new StringBuffer();
		sbQuery.append("  SELECT PROJECT_CODE    ");
		sbQuery.append("       , HOLE_NAME       ");
		sbQuery.append("       , HOLE_CODE       ");
		sbQuery.append("       , HOLE_LOCATION_TM_X   ");
		sbQuery.append("       , HOLE_LOCATION_TM_Y   ");
		sbQuery.append("    FROM TBL_HEADER        ");
		// TRIM on the column lets codes stored with padding still match; the bound parameter
		// itself is not trimmed.
		sbQuery.append("   WHERE TRIM(PROJECT_CODE) = ?  ");

		try {
			ps = conn.prepareStatement(sbQuery.toString());
			ps.setString(1, projectCode);
			rs = ps.executeQuery();
			
			locationList = new ArrayList<Map>();

			List xLocList = new ArrayList();
			List yLocList = new ArrayList();
			
			while (rs.next()){
				HashMap locationMap = new HashMap();
				locationMap.put("HOLE_LOCATION_TM_X", rs.getString("HOLE_LOCATION_TM_X"));
				locationMap.put("HOLE_LOCATION_TM_Y", rs.getString("HOLE_LOCATION_TM_Y"));
				locationList.add(locationMap);
				
				 // Only rows with both coordinates non-empty feed the min/max lists; a non-numeric
				 // value throws NumberFormatException, which the outer catch prints.
				 if(rs.getString("HOLE_LOCATION_TM_X") != null && 
						 rs.getString("HOLE_LOCATION_TM_Y") != null &&
						 !"".equals(rs.getString("HOLE_LOCATION_TM_X")) && 
						 !"".equals(rs.getString("HOLE_LOCATION_TM_Y"))
						 ){
					 xLocList.add(Float.parseFloat(rs.getString("HOLE_LOCATION_TM_X")));
					 yLocList.add(Float.parseFloat(rs.getString("HOLE_LOCATION_TM_Y")));	 
				 }
			}
			if(locationList.size() > 0) {
                // Each axis is reduced separately: points (10,50) and (30,20) give min (10,20) and
                // max (30,50).
                float xLocMax = getMax(xLocList);
                float yLocMax = getMax(yLocList);
                float xLocMin = getMin(xLocList);
                float yLocMin = getMin(yLocList);
                
                makeImage(xLocMin, yLocMin, xLocMax, yLocMax);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if( ps != null){try{ps.close();}catch(Exception e){}}
		}
	}
	
	private void makeImage(float xLocMin, float yLocMin, float xLocMax, float yLocMax) throws Exception {
		
		// Must come before getBbox, because getCenter stores the center fields that getBbox reads.
		String vWorldParam_center = getCenter(xLocMin, yLocMin, xLocMax, yLocMax, targetCrs);
		
		String vWorldImage = "http://apis.vworld.kr/staticMap.do"+vWorldParam_center+"&size="+glb_width+","+glb_height+ "&level=" + level + "&apiKey=YOUR_VWORLD_API_KEY";
		
		String holeParam_bBox = getBbox();
		// CQL 문자열 리터럴 안의 작은따옴표는 두 번 써서 이스케이프
		String holeParam_CQL = "&CQL=PROJECT_CODE='"+String.valueOf(projectCode).replace("'", "''")+"'";
		// Same CRS, width and height as the base map, so the two images line up pixel for pixel
		// when overlaid; the CQL filter keeps only this project's holes.
		String holeMapImage = GlobalsWeb.GISwms +"?REQUEST=GetMap&LAYERS=TBL_HEADER_HOLE&STYLES=LABEL&CRS="+targetCrs_geo2+"&FORMAT=image/png&TRANSPARENT=TRUE" + holeParam_bBox + holeParam_CQL + "&WIDTH="+glb_width+"&HEIGHT="+glb_height+"";
		
		try{

			URL holeMapImageURL = new URL(holeMapImage);
			URL vWorldImageURL = new URL(vWorldImage);
			HttpURLConnection http_holeMapImageURL = (HttpURLConnection)holeMapImageURL.openConnection();
			HttpURLConnection http_vWorldImageURL = (HttpURLConnection)vWorldImageURL.openConnection();
			
			// Both services must answer 200; otherwise only the two codes are printed and no file
			// is written.
			if(http_holeMapImageURL.getResponseCode() == 200 && http_vWorldImageURL.getResponseCode() == 200){
				InputStream isHole = http_holeMapImageURL.getInputStream();
				InputStream isVWorld = http_vWorldImageURL.getInputStream();
				
				BufferedImage biHole = ImageIO.read(isHole);
				BufferedImage biVWorld = ImageIO.read(isVWorld);
				
				// The canvas takes the larger size on each axis, and ARGB keeps the hole layer's
				// transparency.
				int  w = Math.max(biHole.getWidth(), biVWorld.getWidth());
				int h = Math.max(biHole.getHeight(), biVWorld.getHeight());
				BufferedImage combined = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
				
				// 배경지도 위에 시추공 레이어를 겹쳐 그림
				Graphics g = combined.getGraphics();
				// Order matters: base map first, then the transparent hole layer on top.
				g.drawImage(biVWorld, 0, 0, null);
				g.drawImage(biHole, 0, 0, null);
				
				ImageIO.write(combined, "PNG", new File(glb_exportFilePath + File.separator, projectCode + ".png"));
				
				isHole.close();
				isVWorld.close();
			}else{
				System.out.println("holeMapImageResponse : "+http_holeMapImageURL.getResponseCode());
				System.out.println("vWorldImageResponse : "+http_vWorldImageURL.getResponseCode());
			}	
		}catch(MalformedURLException me){
			me.printStackTrace();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
	}
	
	/**
	 * 리스트 최대값을 반환
	 * @param arrList
	 * @return float
	 */
	private float getMax(List<Float> arrList) {
		//리스트의 첫번째 값을 최대값으로 적용
		float maxValue = arrList.get(0);
		
		if(arrList != null && arrList.size() > 0) {
			// Seeded with the first element, so the list must be non-empty; [3,7,5] gives 7.
			for(int i=0 ; i<arrList.size() ; i++) {
				maxValue = Math.max(maxValue, arrList.get(i));
			}
		}
		return maxValue;
	}
	
	/**
	 * 리스트 최소값을 반환
	 * @param arrList
	 * @return float
	 */
	private float getMin(List<Float> arrList) {
		//리스트의 첫번째 값을 최소값으로 적용
		float minValue = arrList.get(0);
		if(arrList != null && arrList.size() > 0) {
			for(int i=0 ; i<arrList.size() ; i++) {
				// Same scheme as getMax: [3,7,5] gives 3.
				minValue = Math.min(minValue, arrList.get(i));
			}
		}
		return minValue;
	}
	
	/**
	 * getBbox
	 * @return String
	 */
	private String getBbox() {
		String paramBBOX = "&BBOX=14157041.204607,4365805.4091217,14179973.204607,4388737.4091217";
		/**
		 * x의 길이 : 이미지 너비 * 레벨 해상도
		 * y의 길이 : 이미지 높이 * 레벨 해상도
		 * min_x = x 좌표의 중심 - (x의 길이 / 2);
		 * min_y = y 좌표의 중심 - (y의 길이 / 2);
		 * max_x = x 좌표의 중심 + (x의 길이 / 2);
		 * max_y = y 좌표의 중심 + (y의 길이 / 2);
		 */
		
		double width = glb_width * level_val;
		// With width 1000 px and level_val 2.0 the extent is 2000 units, so center x 100000 gives
		// minX 99000 and maxX 101000.
		double height = glb_height * level_val;
		
		double minX = glb_center_x - (width / 2);
		double minY = glb_center_y - (height / 2);

		double maxX = glb_center_x + (width / 2);
		double maxY = glb_center_y + (height / 2);
		
		
		// "#.#" keeps at most one decimal, rounding half-even by default, e.g. 4377271.4091
		// becomes "4377271.4".
		DecimalFormat df = new DecimalFormat("#.#");
		String strMinX = df.format(minX);
		String strMinY = df.format(minY);
		String strMaxX = df.format(maxX);
		String strMaxY = df.format(maxY);
		
		paramBBOX = "&BBOX="+strMinX+","+strMinY+","+strMaxX+","+strMaxY;
		return paramBBOX;
	}
	
	
	/**
	 * _getBbox
	 * @return String
	 */
	private String _getBbox(float xMin, float yMin, float xMax, float yMax) {
		String paramBBOX = "&BBOX=14157041.204607,4365805.4091217,14179973.204607,4388737.4091217";
		paramBBOX = "&BBOX="+xMin+","+yMin+","+xMax+","+yMax;
		return paramBBOX;
	}
	
	/**
	 * getCenter
	 * @return String
	 */
	private String getCenter(double xMin, double yMin, double xMax, double yMax, String _targetCrs) {
		String paramCenter = "?crs=EPSG:900913&center=14168507.204607,4377271.4091217";
		String targetCrs = "900913";
		
		// A null target falls back to "900913".
		if(_targetCrs != null) targetCrs = _targetCrs;
		
		Map minResult = setCoordinateChgXY(xMin, yMin, "5186", targetCrs);
		Map maxResult = setCoordinateChgXY(xMax, yMax, "5186", targetCrs);
		
		// These casts hold because the map values were autoboxed from double coordinates.
		double _xMin = (double)minResult.get("X");
		double _yMin = (double)minResult.get("Y");
		double _xMax = (double)maxResult.get("X");
		double _yMax = (double)maxResult.get("Y");
		
		// Midpoint of the converted corners, stored for getBbox to build the WMS extent.
		this.glb_center_x = (_xMin + _xMax)/2;
		this.glb_center_y = (_yMin + _yMax)/2;
		
		DecimalFormat df = new DecimalFormat("#.#");
		String st_x = df.format(glb_center_x);
		String st_y = df.format(glb_center_y);
		// Center 14168507.2, 4377271.4 in 900913 gives
		// "?crs=EPSG:900913&center=14168507.2,4377271.4".
		paramCenter = "?crs=EPSG:"+targetCrs+"&center="+st_x+","+st_y;
		
		return paramCenter;
	}
	
	/* ----------------------------------------------------------
	 * 좌표변환
	 * ---------------------------------------------------------- */
	private HashMap setCoordinateChgXY(Double x, Double y, String code, String targetcode) {
		HashMap map = new HashMap();
		// The float corners reach this method widened to double and autoboxed.
		GeoProcessor geoProcessor = GeoProcessor.getInstance("sr-org:"+code);	
		GeometryFactory geomFac = new GeometryFactory();
				
		Geometry geom = geomFac.createPoint(new Coordinate(x, y));	
		geoProcessor.convertGeometryTargetProjection(geom, code, targetcode);
		
		// The converted values are read back from geom itself, not from a return value.
		map.put("X", geom.getCoordinate().x);
		map.put("Y", geom.getCoordinate().y);
		
		return map;
	}
}
