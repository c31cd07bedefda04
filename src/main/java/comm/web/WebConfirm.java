/*
 * Publishes one project's surveyed data from the TEMP_ staging tables into the matching TBL_
 * tables inside a single database transaction. ConfirmProject opens a pooled connection with
 * autocommit off. For each group of tables it deletes the project's existing rows and then
 * reinserts them from staging, mostly as INSERT ... SELECT statements run through exeQuery. The
 * helpers getProjectInfo, getMasterCompany and getCompany turn company names into codes, adding
 * unknown names to the company tables, and all of them work through the shared connection, query
 * and resultSet fields. They therefore only work while ConfirmProject holds an open connection.
 * Any exception rolls every step back and the method returns false; otherwise it commits and
 * returns true.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * 임시 테이블  최종 테이블로 업데이트
 */
public class WebConfirm {
	/**
	 * Shared by ConfirmProject and every helper. It is only assigned inside ConfirmProject, so the
	 * helper methods depend on that method having opened it first.
	 */
	Connection connection   = null;
    /**
     * Kept as a field so the finally block can hand the connection back through close(connection)
     * after success or failure alike.
     */
    ConnectionPool connectionPool = null;
    /**
     * Each step overwrites this with its newest statement, so it always points at the last
     * statement built; the finally block closes whichever one is left here.
     */
    DatabaseQuery query = null;
    /**
     * Holds the cursor from the most recent SELECT. The hole loop reads it row by row while the
     * loop's inserts leave it in place, because they run through executeUpdate and never assign
     * this field.
     */
    ResultSet resultSet = null;
    
    /**
     * Working SQL text in ConfirmProject, rebuilt before each statement; the helper methods use
     * their own local sql variables instead.
     */
    String sql = "";
    /**
     * Sum of the affected-row counts returned by the insert statements, including the per-hole
     * header inserts; the delete counts are dropped and never added here.
     */
    int resultCnt = 0;
    /**
     * Outcome of ConfirmProject: cleared at the start of each call and set to true only after the
     * commit returns.
     */
    boolean resultBool = false;
    
    /**
     * Converts each hole's raw coordinates to TM values inside the header loop.
     */
    WebUtil wUtil = new WebUtil();
    
	/**
	  * 임시 테이블에서 메인 테이블 insert
	 */
	public boolean ConfirmProject(String PROJECT_CODE){
		 // Deletes and then reinserts every table's rows for PROJECT_CODE on one connection with
		 // autocommit off, so the whole copy either commits at the end or is undone in the catch.
		 // Order matters in places: the company codes are resolved before TBL_PROJECT_INFO is
		 // built, TBL_PROJECT_INFO is filled before the hole loop joins against it, and each
		 // hole's TBL_HEADER row is inserted before its TBL_HEADER_HOLE row reads it back. Returns
		 // true only when every statement and the commit succeed.
		 try
        {
             // Reset first, so a failure at any later step leaves false as the value returned at
             // the end.
             this.resultBool = false;
             connectionPool = new ConnectionPool();
             connection = connectionPool.getConnection();
             // Without this, each exeQuery would commit on its own and the rollback in the catch
             // could not restore the rows the earlier deletes removed.
             connection.setAutoCommit(false); // autocommit off
			
             //TBL_META_INFO
             sql = "DELETE FROM TBL_META_INFO WHERE PROJECT_CODE = [PROJECT_CODE]";
			 // Deleting before inserting makes a second confirmation of the same project replace
			 // its rows rather than add copies beside them.
			 exeQuery(sql,PROJECT_CODE);
			 
             // SELECT * maps columns by position, so TEMP_META_INFO and TBL_META_INFO must keep
             // the same columns in the same order; the same holds for every other SELECT * copy
             // below.
             sql = "INSERT INTO TBL_META_INFO SELECT * FROM TEMP_META_INFO WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			
			 //대행사
			 String master_company = getMasterCompany(PROJECT_CODE);
			 // getCompany returns the stored code for the name, creating a new one when the name
			 // is unknown; an empty name gives an empty code and makes no database call.
			 String master_company_code = getCompany("TBL_MASTER_COMPANY",master_company);
			
			 //시공사
			 String const_company = getProjectInfo(PROJECT_CODE,"PROJECT_CONST_COMPANY");               					
			 // Each kind of company has its own code table, chosen by the table name passed as the
			 // first argument.
			 String const_company_code = getCompany("TBL_CONST_COMPANY", const_company);						
				
			 //설계사
			 String design_company = getProjectInfo(PROJECT_CODE,"PROJECT_DESIGN_COMPANY");                  				
			 String design_company_code = getCompany("TBL_DESIGN_COMPANY", design_company);						
				
			 //감리사
			 String admin_company = getProjectInfo(PROJECT_CODE,"PROJECT_ADMIN_COMPANY");                   					
			 String admin_company_code = getCompany("TBL_ADMIN_COMPANY", admin_company);						
			
			 //조사사
			 String work_company = getProjectInfo(PROJECT_CODE,"PROJECT_WORK_COMPANY");                    					
			 String work_company_code = getCompany("TBL_WORK_COMPANY", work_company);						
			
			 //TBL_PROJECT_INFO
			 sql = "DELETE FROM TBL_PROJECT_INFO WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 // The five company codes are written into this text as quoted literals rather than
			 // bound, which is why every lookup above has to finish before the statement is built.
			 sql = "INSERT INTO TBL_PROJECT_INFO ";
			 sql+= "(CLASS_CODE, ";			 
			 sql+= " PROJECT_CODE,";					
			 sql+= " PROJECT_NAME, ";			
			 sql+= " PROJECT_TYPE, ";			
			 sql+= " PROJECT_MASTER_COMPANY_CODE, ";		        
			 sql+= " PROJECT_CONST_COMPANY_CODE, ";	         
			 sql+= " PROJECT_DESIGN_COMPANY_CODE, ";
			 sql+= " PROJECT_ADMIN_COMPANY_CODE,";					
			 sql+= " PROJECT_WORK_COMPANY_CODE, ";	
			 sql+= " PROJECT_START_DATE, ";		
			 sql+= " PROJECT_END_DATE, ";
			 sql+= " PROJECT_HOLE_NUMBER, ";				
			 sql+= " PROJECT_DESC, ";				
			 sql+= " PRO_GOAL, ";
			 sql+= " PROJECT_RANGE, ";			
			 sql+= " PROJECT_START_SPOT, ";       	
			 sql+= " PROJECT_END_SPOT)";
			 // INSERT ... SELECT matches columns by position, so PROJECT_GOAL fills PRO_GOAL and
			 // PROJECT_LANGE fills PROJECT_RANGE despite the differing names.
			 sql+= " SELECT ";
			 sql+= " CLASS_DETAIL_CODE, ";					
			 sql+= " PROJECT_CODE,";					
			 sql+= " PROJECT_NAME,";					
			 // PROJECT_TYPE joins the instruction description with the names FUNC_COMM_NAME
			 // returns for code groups CM006 and CM005, separated by single spaces.
			 sql+= " NVL(PROJECT_INSTRUCTION_DESC,'') || ' ' || FUNC_COMM_NAME('CM006',PROJECT_INSTRUCTION_CODE) || ' ' || FUNC_COMM_NAME('CM005',PROJECT_CONSTRUCTION_CODE) AS PROJECT_TYPE, ";	
			 sql+= " '"+master_company_code+"' PROJECT_MASTER_COMPANY_CODE,";						
			 sql+= " '"+const_company_code+"' PROJECT_CONST_COMPANY_CODE,";						
			 sql+= " '"+design_company_code+"' PROJECT_DESIGN_COMPANY_CODE,";						
			 sql+= " '"+admin_company_code+"' PROJECT_ADMIN_COMPANY_CODE,";						
			 sql+= " '"+work_company_code+"' PROJECT_WORK_COMPANY_CODE,";
			 // TO_DATE without a format mask parses by the session's default date format; the
			 // value is then re-rendered as YYYY-MM-DD text for the final table.
			 sql+= " TO_CHAR(TO_DATE(PROJECT_START_DATE),'YYYY-MM-DD') PROJECT_START_DATE,";			
			 sql+= " TO_CHAR(TO_DATE(PROJECT_END_DATE),'YYYY-MM-DD') PROJECT_END_DATE,";			
			 sql+= " PROJECT_HOLE_NUMBER,";				
			 sql+= " PROJECT_DESC,";					
			 sql+= " PROJECT_GOAL,";
			 sql+= " PROJECT_LANGE,";				
			 // The _SD, _SGG and spot columns are joined with no separator, so each final spot
			 // column holds one run-together string.
			 sql+= " PROJECT_START_SPOT_SD||PROJECT_START_SPOT_SGG||PROJECT_START_SPOT PROJECT_START_SPOT,";	
			 sql+= " PROJECT_END_SPOT_SD||PROJECT_END_SPOT_SGG||PROJECT_END_SPOT PROJECT_END_SPOT";			
			 sql+= " FROM TEMP_PROJECT_INFO WHERE PROJECT_CODE = [PROJECT_CODE] ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_TOPO_GEOLOGY
			 sql = "DELETE FROM TBL_TOPO_GEOLOGY WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 // Explicit column lists, here and in most inserts below, let the staging and final
			 // tables differ in column order or carry extra columns.
			 sql = "\n INSERT INTO TBL_TOPO_GEOLOGY(PROJECT_CODE,TGEO_TOPOGRAPHY,TGEO_GEOLOGY,TGEO_REMARK)";
			 sql+= "\n SELECT PROJECT_CODE,TGEO_TOPOGRAPHY,TGEO_GEOLOGY,TGEO_REMARK FROM TEMP_TOPO_GEOLOGY WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_HEADER
			 sql = "DELETE FROM TBL_HEADER WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 // TBL_HEADER_HOLE is refilled in the same loop, so it is cleared with TBL_HEADER.
			 sql = "DELETE FROM TBL_HEADER_HOLE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 // Only the hole code and raw coordinates are read here; the per-hole insert pulls
			 // every other column straight from TEMP_HEADER.
			 sql = "SELECT PROJECT_CODE, HOLE_CODE, HOLE_LOCATION_X AS X, HOLE_LOCATION_Y AS Y FROM TEMP_HEADER WHERE PROJECT_CODE = [PROJECT_CODE]";
			 query = new DatabaseQuery(sql);
			 query.setParam("PROJECT_CODE", PROJECT_CODE);
			 this.resultSet = query.execute(connection);
			 // The inserts below replace query, so the cursor's own query is kept and closed after the loop.
			 DatabaseQuery holeQuery = query;
			 // One pass per staging hole. When TEMP_HEADER has no rows for the project, both
			 // header tables stay empty for it after the deletes above.
			 while(this.resultSet.next()){
				
				 // TM좌표값 구함.
				 Map map = wUtil.setCoordinateChgXY(
						 					resultSet.getDouble("X")
						 				  ,	resultSet.getDouble("Y")
						 				  , "4326"		//WGS84
						 				  , "5186"		//TM좌표
						 				  );

				 
				 // Rebuilt for every hole because the converted TM values are written into the
				 // text as literals, so each hole needs its own statement.
				 sql = "INSERT INTO TBL_HEADER ( ";
				 sql+= " \n PROJECT_CODE, ";
				 sql+= " \n HOLE_CODE, ";
				 sql+= " \n HOLE_NAME, ";
				 sql+= " \n HOLE_PURPOSE, ";
				 sql+= " \n HOLE_EL, ";
				 sql+= " \n HOLE_TOTAL_DEPTH, ";
				 sql+= " \n HOLE_WL, ";
				 sql+= " \n HOLE_DATE_FROM, ";
				 sql+= " \n HOLE_DATE_TO, ";
				 sql+= " \n HOLE_BORING_BY, ";
				 sql+= " \n HOLE_INSPECTED_BY, ";
				 sql+= " \n HOLE_BORING_METHOD, ";
				 sql+= " \n HOLE_BORING_MACHINE, ";
				 sql+= " \n HOLE_DIA, ";
				 sql+= " \n HOLE_CASING_DEPTH, ";
				 sql+= " \n HOLE_ADMINISTRATIVE_DISTRICT, ";
				 sql+= " \n HOLE_DB_INPUTDAY, ";
				 sql+= " \n HOLE_DB_INPUTBY, ";
				 sql+= " \n HOLE_DB_INPUTCOMP, ";
				 sql+= " \n HOLE_TYPE, ";
				 sql+= " \n LAYER_CLASS_CODE, ";
				 sql+= " \n SITE_PIC, ";
				 sql+= " \n HOLE_COORDINATE, ";
				 sql+= " \n HOLE_LOCATION_X, ";
				 sql+= " \n HOLE_LOCATION_Y, ";
				 sql+= " \n HOLE_LOCATION_LONGITUDE, ";
				 sql+= " \n HOLE_LOCATION_LATITUDE, ";
				 sql+= " \n HOLE_LOCATION_TM_X, ";
				 sql+= " \n HOLE_LOCATION_TM_Y, ";
				 sql+= " \n HOLE_OR_X, ";
				 sql+= " \n HOLE_OR_Y )";
				 sql+= " \n SELECT";
				 sql+= " \n PROJECT_CODE,";
				 sql+= " \n HOLE_CODE,";
				 sql+= " \n HOLE_NAME,";
				 // Empty literals fill HOLE_PURPOSE here and LAYER_CLASS_CODE below instead of
				 // copying any staging value.
				 sql+= " \n '' HOLE_PURPOSE,";
				 sql+= " \n HOLE_EL,";
				 sql+= " \n HOLE_TOTAL_DEPTH,";
				 sql+= " \n HOLE_WL,";
				 sql+= " \n TO_CHAR(TO_DATE(HOLE_DATE_FROM),'YYYY-MM-DD') HOLE_DATE_FROM,";
				 sql+= " \n TO_CHAR(TO_DATE(HOLE_DATE_TO),'YYYY-MM-DD') HOLE_DATE_TO,";
				 sql+= " \n HOLE_BORING_BY,";
				 sql+= " \n HOLE_INSPECTED_BY,";
				 // Stores the name FUNC_COMM_NAME returns for the boring-method code in group
				 // CM009, not the code itself.
				 sql+= " \n FUNC_COMM_NAME('CM009',HOLE_BORING_METHOD) HOLE_BORING_METHOD,";
				 sql+= " \n HOLE_BORING_MACHINE,";
				 sql+= " \n HOLE_DIA,";
				 sql+= " \n HOLE_CASING_DEPTH,";
				 sql+= " \n HOLE_ADMIN_DISTRICT_SD||HOLE_ADMIN_DISTRICT_SGG||HOLE_ADMINISTRATIVE_DISTRICT,";
				 sql+= " \n TO_CHAR(TO_DATE(HOLE_DB_INPUTDAY),'YYYY-MM-DD') HOLE_DB_INPUTDAY,";
				 sql+= " \n HOLE_DB_INPUTBY,";
				 sql+= " \n HOLE_DB_INPUTCOMP,";
				 sql+= " \n HOLE_TYPE,";
				 sql+= " \n '' LAYER_CLASS_CODE,";
				 sql+= " \n SITE_PIC,";
				 sql+= " \n HOLE_COORDINATE,";
				 sql+= " \n HOLE_LOCATION_X,";
				 sql+= " \n HOLE_LOCATION_Y,";
				 // HOLE_LOCATION_X and Y are selected a second time; by position they fill
				 // HOLE_LOCATION_LONGITUDE and HOLE_LOCATION_LATITUDE.
				 sql+= " \n HOLE_LOCATION_X,";
				 sql+= " \n HOLE_LOCATION_Y,";
				 // The map values become SQL text through toString. A missing X or Y key throws
				 // NullPointerException, which the catch handles like any SQL failure by rolling
				 // back.
				 sql+= " \n "+map.get("X").toString()+",";
				 sql+= " \n "+map.get("Y").toString()+", ";
				 sql+= " \n HOLE_OR_X,";
				 sql+= " \n HOLE_OR_Y ";
				 sql+= " \n FROM TEMP_HEADER WHERE PROJECT_CODE = [PROJECT_CODE]";
				 // Filtering by both project and hole code copies the staging rows for the hole
				 // the cursor is currently on.
				 sql+= " \n AND HOLE_CODE = [HOLE_CODE]";
				 
				 query = new DatabaseQuery(sql);
	             query.setParam("PROJECT_CODE", PROJECT_CODE);
	             // HOLE_CODE is read from the hole cursor, which stays on its current row because
	             // these updates never reassign this.resultSet.
	             query.setParam("HOLE_CODE", resultSet.getString("HOLE_CODE"));
				 this.resultCnt += query.executeUpdate(connection);
				 query.close();
				 
				 // The spatial row is built from the final tables, so it reads the TBL_HEADER row
				 // inserted just above and the TBL_PROJECT_INFO row inserted earlier in this
				 // transaction.
				 StringBuffer sbQuery = new StringBuffer();
				 
				 	sbQuery.append(" INSERT INTO TBL_HEADER_HOLE ( ");
				 	sbQuery.append("         GID                ");
				 	sbQuery.append("       , THE_GEOM           ");
				 	sbQuery.append("       , PROJECT_CODE       ");
				 	sbQuery.append("       , HOLE_CODE          ");
				 	sbQuery.append("       , CLASS_CODE         ");
				 	sbQuery.append("       , HOLE_LOCATION_TM_X ");
				 	sbQuery.append("       , HOLE_LOCATION_TM_Y ");
				 	sbQuery.append("       , HOLE_OR_TM_X       ");
				 	sbQuery.append("       , HOLE_OR_TM_Y       ");
				 	sbQuery.append("       , HOLE_TM_ORIGIN     ");
				 	sbQuery.append("       , HOLE_DB_INPUTDAY   ");
				 	sbQuery.append("       , LAST_UPDATE        ");
				 	sbQuery.append("      )                     ");
				 	sbQuery.append(" SELECT                     ");
					// GID comes from the sequence, so every confirmation gives the rebuilt rows
					// new GID values.
					sbQuery.append("       SEQ_TBL_HEADER_HOLE.NEXTVAL                                                                                                                           ");
					// SDO_GEOMETRY type 2001 is a two-dimensional point; the SRID is left null and
					// the point sits at the hole's stored TM X and Y.
					sbQuery.append("     , SDO_GEOMETRY(2001, null, SDO_POINT_TYPE( B.HOLE_LOCATION_TM_X, B.HOLE_LOCATION_TM_Y, NULL), NULL, NULL)                              ");
					sbQuery.append("     , A.PROJECT_CODE                                                                                                                                        ");
					sbQuery.append("     , B.HOLE_CODE                                                                                                                                           ");
					sbQuery.append("     , A.CLASS_CODE                                                                                                                                          ");
					sbQuery.append("     , B.HOLE_LOCATION_TM_X                                                                                                                                  ");
					sbQuery.append("     , B.HOLE_LOCATION_TM_Y                                                                                                                                  ");
					sbQuery.append("     , B.HOLE_OR_TM_X                                                                                                                                        ");
					sbQuery.append("     , B.HOLE_OR_TM_Y                                                                                                                                        ");
					sbQuery.append("     , B.HOLE_TM_ORIGIN                                                                                                                                      ");
					sbQuery.append("     , B.HOLE_DB_INPUTDAY                                                                                                                                    ");
					sbQuery.append("     , SYSDATE                                                                                                                                               ");
					// The join to TBL_PROJECT_INFO supplies CLASS_CODE; a hole whose project has
					// no row there yields no TBL_HEADER_HOLE row.
					sbQuery.append(" FROM TBL_PROJECT_INFO A                                                                                                                                    ");
					sbQuery.append("    , TBL_HEADER B                                                                                                                                           ");
					sbQuery.append(" WHERE A.PROJECT_CODE = B.PROJECT_CODE                                                                                                                       ");
					sbQuery.append("   AND B.HOLE_CODE = [HOLE_CODE]                ");
					
				 query = new DatabaseQuery(sbQuery.toString());
	             query.setParam("HOLE_CODE", resultSet.getString("HOLE_CODE"));
				 this.resultCnt += query.executeUpdate(connection);
				 query.close();
			 }
			 holeQuery.close();
			 
			 //TBL_HEADER_CORE
			 sql = "DELETE FROM TBL_HEADER_CORE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 // A whole-row positional copy, the same as TBL_META_INFO.
			 sql = "INSERT INTO TBL_HEADER_CORE SELECT * FROM TEMP_HEADER_CORE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_LAYER_INFO
			 sql = "DELETE FROM TBL_LAYER_INFO WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = " \n INSERT INTO TBL_LAYER_INFO ";
			 sql+= " \n (HOLE_CODE,                ";
			 sql+= " \n LAYER_DEPTH_FROM,          ";			
			 sql+= " \n LAYER_DEPTH_TO,            ";		 
			 sql+= " \n LAYER_CODE,                ";			
			 sql+= " \n LAYER_THICKNESS,           ";		
			 sql+= " \n LAYER_ENG_NAME,            ";			
			 sql+= " \n LAYER_SCIENCE_NAME,        ";			
			 sql+= " \n LAYER_SOIL_COLOR,          ";		
			 sql+= " \n LAYER_DESC,                ";			
			 sql+= " \n LAYER_CLASS_CODE)          ";		
			 sql+= " \n SELECT                     ";
			 sql+= " \n HOLE_CODE,                 ";									 				 
			 sql+= " \n LAYER_DEPTH_FROM,                ";		
			 sql+= " \n LAYER_DEPTH_TO,                    ";		
			 sql+= " \n LAYER_CODE ,                                             ";		
			 sql+= " \n LAYER_THICKNESS,                  ";			
			 sql+= " \n LAYER_ENG_NAME ,                  ";		
			 sql+= " \n LAYER_SCIENCE_NAME,           ";			
			 sql+= " \n LAYER_SOIL_COLOR,               ";			
			 sql+= " \n LAYER_DESC,                           ";		
			 sql+= " \n '' LAYER_CLASS_CODE                                      ";		  						
			 // Unlike the delete, the staging rows are chosen by their own PROJECT_CODE column.
			 sql+= " \n FROM TEMP_LAYER_INFO WHERE PROJECT_CODE = [PROJECT_CODE] ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 // Every hole-keyed test table is cleared first with the same five-character suffix
			 // rule, and all of them are refilled afterwards in the same order.
			 sql = "DELETE FROM TBL_SPT WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_RQD WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_DSF WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_FIELD_PRESSUREMETER WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_SLICKENSIDE_INFO WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_Q WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_RMR WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_FIELD_WATERPRESSURE WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_WP_TEST WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
		 
			 sql = "DELETE FROM TBL_FIELD_PERMEABILITY WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
		 
			 sql = "DELETE FROM TBL_FIELDPER_SUB WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
				
			 sql = "DELETE FROM TBL_FIELD_CONE_PENETRATION WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
				
			 sql = "DELETE FROM TBL_CONE_PENETRATION_IMAGES WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 // Each insert reads only staging rows tagged with this PROJECT_CODE, so the rows
			 // cleared above by hole-code prefix return only if staging holds them under this
			 // project.
			 sql = " \n INSERT INTO TBL_SPT(HOLE_CODE, DEPTH_SPT, SPT_N, SPT_DEPTH ) ";
			 sql+= " \n SELECT HOLE_CODE, DEPTH_SPT, SPT_N, SPT_DEPTH FROM TEMP_SPT WHERE PROJECT_CODE = [PROJECT_CODE] ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);			 
			 
			 sql = " \n INSERT INTO TBL_RQD(HOLE_CODE, RT_DEPTH_FROM, RT_DEPTH_TO, RT_RQD, RT_TCR )";
			 sql+= " \n SELECT HOLE_CODE, RT_DEPTH_FROM, RT_DEPTH_TO, RT_RQD, RT_TCR FROM TEMP_RQD WHERE PROJECT_CODE = [PROJECT_CODE] ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_DSF(HOLE_CODE, DSF_DEPTH_FROM, DSF_DEPTH_TO, DSF_DECOMPOSITION, DSF_STRENGTH, DSF_FRACTURING )";
			 sql+= " \n SELECT HOLE_CODE, DSF_DEPTH_FROM, DSF_DEPTH_TO, DSF_DECOMPOSITION, DSF_STRENGTH, DSF_FRACTURING FROM TEMP_DSF ";
			 sql+= " \n WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_FIELD_PRESSUREMETER(HOLE_CODE,FIELDPRES_CODE,FIELDPRES_TUBE_TYPE,FIELDPRES_INSPECTED_BY,FIELDPRES_CHECKED_BY, ";
			 sql+= " \n FIELDPRES_DEPTH,FIELDPRES_KP,FIELDPRES_EP,GRAPH_IMAGE)";
			 sql+= " \n SELECT HOLE_CODE,FIELDPRES_CODE,FIELDPRES_TUBE_TYPE,FIELDPRES_INSPECTED_BY,FIELDPRES_CHECKED_BY,";
			 sql+= " \n FIELDPRES_DEPTH,FIELDPRES_KP,FIELDPRES_EP,GRAPH_IMAGE FROM TEMP_FIELD_PRESSUREMETER";
			 sql+= " \n WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_SLICKENSIDE_INFO(HOLE_CODE, SLICKENSIDE_DEPTH_FROM, SLICKENSIDE_DEPTH_TO, SLICKENSIDE_DIRECTION,";
			 sql+= " \n SLICKENSIDE_ANGLE, SLICKENSIDE_MAX, SLICKENSIDE_MIN, SLICKENSIDE_AVG, SLICKENSIDE_ROUGH  )";
			 sql+= " \n SELECT  HOLE_CODE, SLICKENSIDE_DEPTH_FROM, SLICKENSIDE_DEPTH_TO, SLICKENSIDE_DIRECTION,";
			 sql+= " \n SLICKENSIDE_ANGLE, SLICKENSIDE_MAX, SLICKENSIDE_MIN, SLICKENSIDE_AVG, SLICKENSIDE_ROUGH FROM TEMP_SLICKENSIDE_INFO";
			 sql+= " \n WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 // TBL_Q here and TBL_RMR below also receive PROJECT_CODE, unlike the other hole-keyed
			 // tables in this group.
			 sql = " \n INSERT INTO TBL_Q(PROJECT_CODE,HOLE_CODE,DEPTH_FROM,DEPTH_TO,ROCK_TYPE,";
			 sql+= " \n RQD,RQD_DESC,JN,JN_DESC,JR,JR_DESC,JA,JA_DESC,JW,JW_DESC,SRF,SRF_DESC)";
			 sql+= " \n SELECT PROJECT_CODE,HOLE_CODE,DEPTH_FROM,DEPTH_TO,ROCK_TYPE,";
			 sql+= " \n RQD,RQD_DESC,JN,JN_DESC,JR,JR_DESC,JA,JA_DESC,JW,JW_DESC,SRF,SRF_DESC FROM TEMP_Q";
			 sql+= " \n WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_RMR(PROJECT_CODE,HOLE_CODE,DEPTH_FROM,DEPTH_TO,ROCK_TYPE,ROCK_STRENGTH,";
			 sql+= " \n ROCK_STRENGTH_POINT,ROCK_STRENGTH_DESC,RQD,RQD_POINT,RQD_DESC,JOINTS_SPACING,JOINTS_SPACING_POINT,JOINTS_SPACING_DESC,JOINT_CONDITION,";
			 sql+= " \n JOINT_CONDITION_POINT,GROUNDWATER_CONDITION,GROUNDWATER_CONDITION_POINT,JOINT_ORIENTATION,JOINT_ORIENTATION_POINT,JOINT_ORIENTATION_DESC)";
			 sql+= " \n SELECT PROJECT_CODE,HOLE_CODE,DEPTH_FROM,DEPTH_TO,ROCK_TYPE,ROCK_STRENGTH,";
			 sql+= " \n ROCK_STRENGTH_POINT,ROCK_STRENGTH_DESC,RQD,RQD_POINT,RQD_DESC,JOINTS_SPACING,JOINTS_SPACING_POINT,JOINTS_SPACING_DESC,JOINT_CONDITION,";
			 sql+= " \n JOINT_CONDITION_POINT,GROUNDWATER_CONDITION,GROUNDWATER_CONDITION_POINT,JOINT_ORIENTATION,JOINT_ORIENTATION_POINT,JOINT_ORIENTATION_DESC";
			 sql+= " \n FROM TEMP_RMR WHERE PROJECT_CODE = [PROJECT_CODE] ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_FIELD_WATERPRESSURE(HOLE_CODE,WP_CODE,FIELDWP_PACKER_TYPE,FIELDWP_DEPTH_FROM,FIELDWP_DEPTH_TO,";
			 sql+= " \n FIELDWP_TEST_SPACING,FIELDWB_WATER_PRESSURE,FIELDWP_AVG_PERMEABILITY,FIELDWP_LU,FIELDWP_INSPECTED_BY,FIELDWP_CHECKED_BY,";
			 sql+= " \n FIELDWP_REMARK,GRAPH_IMAGE)";
			 sql+= " \n SELECT HOLE_CODE,WP_CODE,FIELDWP_PACKER_TYPE,FIELDWP_DEPTH_FROM,FIELDWP_DEPTH_TO,";
			 sql+= " \n FIELDWP_TEST_SPACING,FIELDWB_WATER_PRESSURE,FIELDWP_AVG_PERMEABILITY,FIELDWP_LU,FIELDWP_INSPECTED_BY,FIELDWP_CHECKED_BY,";
			 sql+= " \n FIELDWP_REMARK,GRAPH_IMAGE FROM TEMP_FIELD_WATERPRESSURE";
			 sql+= " \n WHERE PROJECT_CODE = [PROJECT_CODE] ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_WP_TEST (HOLE_CODE,WP_CODE,WPTEST_ORDER,WPTEST_WATER_PRESSURE,WPTEST_TOTAL_HEAD,WPTEST_QUANTITY,WPTEST_PERMEABILITY,";
			 sql+= " \n WPLUGEON_ORDER,WPLUGEON_PRESSURE,WPLUGEON_INJECT_WATER,WPLUGEON_LU)";
			 sql+= " \n SELECT HOLE_CODE,WP_CODE,WPTEST_ORDER,WPTEST_WATER_PRESSURE,WPTEST_TOTAL_HEAD,WPTEST_QUANTITY,WPTEST_PERMEABILITY,";
			 sql+= " \n WPLUGEON_ORDER,WPLUGEON_PRESSURE,WPLUGEON_INJECT_WATER,WPLUGEON_LU FROM TEMP_WP_TEST";
			 sql+= " \n WHERE PROJECT_CODE = [PROJECT_CODE] ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_FIELD_PERMEABILITY(HOLE_CODE, FIELDPER_CODE, FIELDPER_DEPTH_FROM, FIELDPER_DEPTH_TO, FIELDPER_CASING_DIA,";
			 sql+= " \n FIELDPER_CASING_HEIGHT, FIELDPER_AVG_PERMEABILITY, FIELDPER_REMARK, GRAPH_IMAGE ) ";
			 sql+= " \n SELECT HOLE_CODE, FIELDPER_CODE, FIELDPER_DEPTH_FROM, FIELDPER_DEPTH_TO, FIELDPER_CASING_DIA,";
			 sql+= " \n FIELDPER_CASING_HEIGHT, FIELDPER_AVG_PERMEABILITY, FIELDPER_REMARK, GRAPH_IMAGE FROM TEMP_FIELD_PERMEABILITY ";
			 sql+= " \n WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_FIELDPER_SUB(HOLE_CODE, FIELDPER_CODE, FIELDPER_SUB_TIME, FIELDPER_SUB_TOTAL_HEAD, FIELDPER_SUB_FALLING_HEAD, ";
			 sql+= " \n FIELDPER_SUB_WATER_LOOSE, FIELDPER_SUB_QUANTITY, FIELDPER_SUB_PERMEABILITY ) ";
			 sql+= " \n SELECT HOLE_CODE, FIELDPER_CODE, FIELDPER_SUB_TIME, FIELDPER_SUB_TOTAL_HEAD, FIELDPER_SUB_FALLING_HEAD,";
			 sql+= " \n FIELDPER_SUB_WATER_LOOSE, FIELDPER_SUB_QUANTITY, FIELDPER_SUB_PERMEABILITY FROM TEMP_FIELDPER_SUB";
			 sql+= " \n WHERE PROJECT_CODE = [PROJECT_CODE] ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 // Copied as whole rows with SELECT *, unlike the column-listed inserts above.
			 sql = "INSERT INTO TBL_FIELD_CONE_PENETRATION  SELECT * FROM TEMP_FIELD_CONE_PENETRATION  WHERE PROJECT_CODE = [PROJECT_CODE]  ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = "INSERT INTO TBL_CONE_PENETRATION_IMAGES SELECT * FROM TEMP_CONE_PENETRATION_IMAGES WHERE PROJECT_CODE = [PROJECT_CODE]  ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_SAMPLE_INFO
			 sql = "DELETE FROM TBL_SAMPLE_INFO WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_SAMPLE_INFO(HOLE_CODE, SAMPLE_CODE, SAMPLE_NUMBER, SAMPLE_SAMPLING_METHOD, SAMPLE_DEPTH_FROM, SAMPLE_DEPTH_TO, ";
			 sql+= " \n SAMPLE_SHAPE, SAMPLE_YN, SAMPLE_WC, SAMPLE_GS, SAMPLE_LL, SAMPLE_PI, SAMPLE_DESC , SAMPLE_RD, SAMPLE_USCS)";
			 sql+= " \n SELECT HOLE_CODE, SAMPLE_CODE, SAMPLE_NUMBER, SAMPLE_SAMPLING_METHOD, SAMPLE_DEPTH_FROM, SAMPLE_DEPTH_TO, SAMPLE_SHAPE , ";
			 // Each subquery yields '1' when its staging test table has any row for the sample and
			 // '0' otherwise. The five are joined in the order consolidation, triaxial,
			 // unconfined, classification, CBR, so a sample with only consolidation and
			 // classification results gets 10010.
			 sql+= " \n (SELECT DECODE(COUNT(*),0,'0','1') FROM TEMP_CONSOLIDATION_USUAL WHERE SAMPLE_CODE = A.SAMPLE_CODE) || ";
			 sql+= " \n (SELECT DECODE(COUNT(*),0,'0','1') FROM TEMP_TRIAXIAL_USUAL WHERE SAMPLE_CODE = A.SAMPLE_CODE) || ";
			 sql+= " \n (SELECT DECODE(COUNT(*),0,'0','1') FROM TEMP_UNCONFINED_USUAL WHERE SAMPLE_CODE = A.SAMPLE_CODE) || ";
			 sql+= " \n (SELECT DECODE(COUNT(*),0,'0','1') FROM TEMP_CLASSIFICATION WHERE SAMPLE_CODE = A.SAMPLE_CODE) || ";
			 sql+= " \n (SELECT DECODE(COUNT(*),0,'0','1') FROM TEMP_CBR_COMPAC WHERE SAMPLE_CODE = A.SAMPLE_CODE) ";
			 // The SAMPLE_SHAPE alias plays no part: INSERT ... SELECT is positional, so this flag
			 // string lands in SAMPLE_YN.
			 sql+= " \n SAMPLE_SHAPE, ";
			 sql+= " \n SAMPLE_WC, SAMPLE_GS, SAMPLE_LL, SAMPLE_PI, SAMPLE_DESC , SAMPLE_RD, SAMPLE_USCS";
			 sql+= " \n FROM TEMP_SAMPLE_INFO A WHERE PROJECT_CODE= [PROJECT_CODE] ";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_CLASSIFICATION
			 sql = "DELETE FROM TBL_CLASSIFICATION WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_CBR_COMPAC
			 sql = "DELETE FROM TBL_CBR_COMPAC WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_CONSOLIDATION
			 sql = "DELETE FROM TBL_CONSOLIDATION WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_CONSOLIDATION_USUAL
			 sql = "DELETE FROM TBL_CONSOLIDATION_USUAL WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_UNCONFINED_USUAL
			 sql = "DELETE FROM TBL_UNCONFINED_USUAL WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_TRIAXIAL_USUAL
			 sql = "DELETE FROM TBL_TRIAXIAL_USUAL WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_TRIAXIAL_CU
			 sql = "DELETE FROM TBL_TRIAXIAL_CU WHERE SUBSTR(TRI_CODE,1,LENGTH(TRIM(TRI_CODE))-11) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_TRIAXIAL_UU
			 sql = "DELETE FROM TBL_TRIAXIAL_UU WHERE SUBSTR(TRI_CODE,1,LENGTH(TRIM(TRI_CODE))-11) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_RESONANT_USUAL
			 sql = "DELETE FROM TBL_RESONANT_USUAL WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_RESONANT
			 sql = "DELETE FROM TBL_RESONANT WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_REPEATED_TRIAXIAL_USUAL
			 sql = "DELETE FROM TBL_REPEATED_TRIAXIAL_USUAL WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 //TBL_REPEATED_TRIAXIAL
			 sql = "DELETE FROM TBL_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 // The sample test tables are refilled only after all of their deletes above have run,
			 // in the same table order.
			 sql = "\n insert into TBL_CLASSIFICATION(SAMPLE_CODE,CLASSI_NATURE,CLASSI_GRAVEL,CLASSI_SAND,CLASSI_SILT,CLASSI_CLAY,CLASSI_D10,CLASSI_D30,CLASSI_D60,CLASSI_CU,";
			 sql+= "\n CLASSI_CG,CLASSI_NO4,CLASSI_NO6,CLASSI_NO8,CLASSI_NO10,CLASSI_NO12,CLASSI_NO16,CLASSI_NO20,CLASSI_NO30,CLASSI_NO40,CLASSI_NO50,";
			 sql+= "\n CLASSI_NO60,CLASSI_NO70,CLASSI_NO100,CLASSI_NO140,CLASSI_NO200,CLASSI_NO005,GRAPH_IMAGE)";
			 sql+= "\n SELECT SAMPLE_CODE,CLASSI_NATURE,CLASSI_GRAVEL,CLASSI_SAND,CLASSI_SILT,CLASSI_CLAY,CLASSI_D10,CLASSI_D30,CLASSI_D60,CLASSI_CU,";
			 sql+= "\n CLASSI_CG,CLASSI_NO4,CLASSI_NO6,CLASSI_NO8,CLASSI_NO10,CLASSI_NO12,CLASSI_NO16,CLASSI_NO20,CLASSI_NO30,CLASSI_NO40,CLASSI_NO50,";
			 sql+= "\n CLASSI_NO60,CLASSI_NO70,CLASSI_NO100,CLASSI_NO140,CLASSI_NO200,CLASSI_NO005,GRAPH_IMAGE";
			 sql+= "\n FROM TEMP_CLASSIFICATION WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n insert into TBL_CBR_COMPAC(SAMPLE_CODE,CBR_MOD_CBR,CBR_D_RD,CBR_D_GS,CBR_D_COMPACTION,CBR_D_CMC,CBR_A_RD,CBR_A_GS,CBR_A_COMPACTION,CBR_A_CMC,";
			 sql+= " \n CBR_55_SWELLING,CBR_55_SOAKING,CBR_55_MOULDING,CBR_25_SWELLING,CBR_25_SOAKING,CBR_25_MOULDING,CBR_10_SWELLING,CBR_10_SOAKING,";
			 sql+= " \n CBR_10_MOULDING,GRAPH_IMAGE1,GRAPH_IMAGE2)";
			 sql+= " \n SELECT SAMPLE_CODE,CBR_MOD_CBR,CBR_D_RD,CBR_D_GS,CBR_D_COMPACTION,CBR_D_CMC,CBR_A_RD,CBR_A_GS,CBR_A_COMPACTION,CBR_A_CMC,";
			 sql+= " \n CBR_55_SWELLING,CBR_55_SOAKING,CBR_55_MOULDING,CBR_25_SWELLING,CBR_25_SOAKING,CBR_25_MOULDING,CBR_10_SWELLING,CBR_10_SOAKING,";
			 sql+= " \n CBR_10_MOULDING,GRAPH_IMAGE1,GRAPH_IMAGE2";
			 sql+= " \n FROM TEMP_CBR_COMPAC WHERE PROJECT_CODE = [PROJECT_CODE]";
             this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
            sql = "\n insert into TBL_CONSOLIDATION_USUAL(SAMPLE_CODE,CONSOL_SAMPLE_DIA,CONSOL_SAMPLE_HEIGHT,CONSOL_W0,CONSOL_WF,CONSOL_S0,CONSOL_SF,CONSOL_RD,CONSOL_RF,";
			sql+= "\n CONSOL_PC,CONSOL_CC,GRAPH_IMAGE)";
			sql+= "\n SELECT SAMPLE_CODE,CONSOL_SAMPLE_DIA,CONSOL_SAMPLE_HEIGHT,CONSOL_W0,CONSOL_WF,CONSOL_S0,CONSOL_SF,CONSOL_RD,CONSOL_RF,";
			sql+= "\n CONSOL_PC,CONSOL_CC,GRAPH_IMAGE FROM TEMP_CONSOLIDATION_USUAL WHERE PROJECT_CODE = [PROJECT_CODE]";
			this.resultCnt += exeQuery(sql,PROJECT_CODE);
			
			sql = "\n insert into TBL_CONSOLIDATION(SAMPLE_CODE,CONSOL_P,CONSOL_SETTLEMENT,CONSOL_T90,CONSOL_E,CONSOL_TWOHA,CONSOL_AV,CONSOL_CV,CONSOL_MV,";
			sql+= "\n CONSOL_K,CONSOL_RP)";
			sql+= "\n SELECT SAMPLE_CODE,CONSOL_P,CONSOL_SETTLEMENT,CONSOL_T90,CONSOL_E,CONSOL_TWOHA,CONSOL_AV,CONSOL_CV,CONSOL_MV,";
			sql+= "\n CONSOL_K,CONSOL_RP FROM TEMP_CONSOLIDATION WHERE PROJECT_CODE = [PROJECT_CODE]";
            this.resultCnt += exeQuery(sql,PROJECT_CODE);
            
            sql = " \n insert into TBL_UNCONFINED_USUAL(SAMPLE_CODE,UNCONF_RINGFACTOR,UNCONF_LOAD_SCALE,UNCONF_UNDISTURB_HEIGHT,UNCONF_UNDISTURB_DIA,";
            sql+= " \n UNCONF_UNDISTURB_W,UNCONF_UNDISTURB_RT,UNCONF_UNDISTURB_E,UNCONF_UNDISTURB_S,";
            sql+= " \n UNCONF_UNDISTURB_COMPSTRENGTH,UNCONF_REMOULD_HEIGHT,UNCONF_REMOULD_DIA,UNCONF_REMOULD_W,UNCONF_REMOULD_RT,UNCONF_REMOULD_E,";
            sql+= " \n UNCONF_REMOULD_S,UNCONF_REMOULD_COMPSTRENGTH,UNCONF_SAMPLE_SHAPE,GRAPH_IMAGE)";
            sql+= " \n SELECT SAMPLE_CODE,UNCONF_RINGFACTOR,UNCONF_LOAD_SCALE,UNCONF_UNDISTURB_HEIGHT,UNCONF_UNDISTURB_DIA,";
            sql+= " \n UNCONF_UNDISTURB_W,UNCONF_UNDISTURB_RT,UNCONF_UNDISTURB_E,UNCONF_UNDISTURB_S,";
            sql+= " \n UNCONF_UNDISTURB_COMPSTRENGTH,UNCONF_REMOULD_HEIGHT,UNCONF_REMOULD_DIA,UNCONF_REMOULD_W,UNCONF_REMOULD_RT,UNCONF_REMOULD_E,";
            sql+= " \n UNCONF_REMOULD_S,UNCONF_REMOULD_COMPSTRENGTH,UNCONF_SAMPLE_SHAPE,GRAPH_IMAGE";
            sql+= " \n FROM TEMP_UNCONFINED_USUAL WHERE PROJECT_CODE = [PROJECT_CODE]";
            this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
            sql = " \n insert into TBL_TRIAXIAL_USUAL(SAMPLE_CODE, TRI_CODE,TRI_TYPEOFSAMPLE,TRI_TYPEOFTEST,TRI_TYPEOFCONTROLLEDTEST,TRI_NOSTRAIN,TRI_PHI_U,";
            sql+= " \n TRI_CU,GRAPH_IMAGE1,GRAPH_IMAGE2 )";
            sql+= " \n SELECT SAMPLE_CODE, TRI_CODE,TRI_TYPEOFSAMPLE,TRI_TYPEOFTEST,TRI_TYPEOFCONTROLLEDTEST,TRI_NOSTRAIN,TRI_PHI_U,";
            sql+= " \n TRI_CU,GRAPH_IMAGE1,GRAPH_IMAGE2 FROM TEMP_TRIAXIAL_USUAL WHERE PROJECT_CODE = [PROJECT_CODE]";
            this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
            sql = " \n insert into TBL_TRIAXIAL_CU(TRI_CODE,TRICU_TESTORDER,TRICU_TESTCODE,TRICU_W0,TRICU_RD0,TRICU_S0,TRICU_E0,TRICU_WF,TRICU_RDF,";
            sql+= " \n TRICU_SF,TRICU_EF,TRICU_U0,TRICU_SIGMA3,TRICU_MAXSIGMA,TRICU_ULTSIGMA,TRICU_D0,TRICU_H0,TRICU_UF)";
            sql+= " \n SELECT TRI_CODE,TRICU_TESTORDER,TRICU_TESTCODE,TRICU_W0,TRICU_RD0,TRICU_S0,TRICU_E0,TRICU_WF,TRICU_RDF,";
            sql+= " \n TRICU_SF,TRICU_EF,TRICU_U0,TRICU_SIGMA3,TRICU_MAXSIGMA,TRICU_ULTSIGMA,TRICU_D0,TRICU_H0,TRICU_UF";
            sql+= " \n FROM TEMP_TRIAXIAL_CU WHERE PROJECT_CODE = [PROJECT_CODE]";
            this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
            sql = " \n insert into TBL_TRIAXIAL_UU(TRI_CODE,TRIUU_TESTORDER,TRIUU_TESTCODE,TRIUU_W0,TRIUU_RD0,TRIUU_S0,TRIUU_E0,TRIUU_U0,TRIUU_SIGMA3,";
            sql+= " \n TRIUU_MAXSIGMA,TRIUU_ULTSIGMA,TRIUU_D0,TRIUU_H0)";
            sql+= " \n SELECT TRI_CODE,TRIUU_TESTORDER,TRIUU_TESTCODE,TRIUU_W0,TRIUU_RD0,TRIUU_S0,TRIUU_E0,TRIUU_U0,TRIUU_SIGMA3,";
            sql+= " \n TRIUU_MAXSIGMA,TRIUU_ULTSIGMA,TRIUU_D0,TRIUU_H0";
            sql+= " \n FROM TEMP_TRIAXIAL_UU WHERE PROJECT_CODE = [PROJECT_CODE]";
            this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
            // Whole-row copies again rely on each TEMP_ and TBL_ pair keeping the same column
            // order.
            sql = "INSERT INTO TBL_RESONANT_USUAL SELECT * FROM TEMP_RESONANT_USUAL WHERE PROJECT_CODE = [PROJECT_CODE]";
            this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
            sql = "INSERT INTO TBL_RESONANT SELECT * FROM TEMP_RESONANT WHERE PROJECT_CODE = [PROJECT_CODE]";
            this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
            sql = "INSERT INTO TBL_REPEATED_TRIAXIAL_USUAL SELECT * FROM TEMP_REPEATED_TRIAXIAL_USUAL WHERE PROJECT_CODE = [PROJECT_CODE]";
            this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
            sql = "INSERT INTO TBL_REPEATED_TRIAXIAL SELECT * FROM TEMP_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE]";
            this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 //ROCK
			 
			 sql = "DELETE FROM TBL_ROCK_POINTLOAD WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_ROCK_JOINTSHEAR WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_ROCK_TRIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_ROCK_UNIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_ROCK_RESONANT_USUAL WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_ROCK_RESONANT WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_ROCK_REPEATED_TRIAXIAL_U WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_ROCK_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = " \n INSERT INTO TBL_ROCK_POINTLOAD(HOLE_CODE,ROCK_POINT_CODE,TEST_ORDER,RPOINT_DEPTH_FROM,RPOINT_DEPTH_TO,RPOINT_DIA,";
			 sql+= " \n RPOINT_LENGTH,RPOINT_TESILESTRENGTH,RPOINT_POINTSTRENGTH,RPOINT_UNIAXIAL,GRAPH_IMAGE)";
			 // Staging columns without the RPOINT_ prefix fill the prefixed final columns, matched
			 // by position.
			 sql+= " \n SELECT HOLE_CODE,ROCK_POINT_CODE,TEST_ORDER, DEPTH_FROM, DEPTH_TO, DIA,";
			 sql+= " \n LENGTH,TESILESTRENGTH,POINTSTRENGTH,UNIAXIAL,GRAPH_IMAGE";
			 sql+= " \n FROM TEMP_ROCK_POINTLOAD WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			
			 sql = " \n INSERT INTO TBL_ROCK_JOINTSHEAR(HOLE_CODE,RJOINT_CODE,TEST_ORDER,RJOINT_DEPTH_FROM,RJOINT_DEPTH_TO,RJOINT_PHI,RJOINT_C,";
			 sql+= " \n RJOINT_NORAML_STRESS,RJOINT_SHEAR_STRESS,RJOINT_JCS,GRAPH_IMAGE)";
			 sql+= " \n SELECT HOLE_CODE,RJOINT_CODE,TEST_ORDER,RJOINT_DEPTH_FROM,RJOINT_DEPTH_TO,RJOINT_PHI,RJOINT_C,";
			 sql+= " \n RJOINT_NORAML_STRESS,RJOINT_SHEAR_STRESS,RJOINT_JCS,GRAPH_IMAGE";
			 sql+= " \n FROM TEMP_ROCK_JOINTSHEAR WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_ROCK_TRIAXIAL(HOLE_CODE,RTRI_CODE,TEST_ORDER,RTRI_DEPTH_FROM, RTRI_DEPTH_TO,RTRI_PHI,RTRI_C,RTRI_TENSILESTRENGTH,";
			 sql+= " \n RTRI_50_DIA,RTRI_50_LENGTH,RTRI_50_CONFPRES,RTRI_50_MAXSTRENGTH,RTRI_100_DIA,RTRI_100_LENGTH,RTRI_100_CONFPRES,RTRI_100_MAXSTRENGTH,";
			 sql+= " \n RTRI_150_DIA,RTRI_150_LENGTH,RTRI_150_CONFPRES,RTRI_150_MAXSTRENGTH,GRAPH_IMAGE)";
			 sql+= " \n SELECT HOLE_CODE,RTRI_CODE,TEST_ORDER,RTRI_DEPTH_FROM, RTRI_DEPTH_TO,RTRI_PHI,RTRI_C,RTRI_TENSILESTRENGTH,";
			 sql+= " \n RTRI_50_DIA,RTRI_50_LENGTH,RTRI_50_CONFPRES,RTRI_50_MAXSTRENGTH,RTRI_100_DIA,RTRI_100_LENGTH,RTRI_100_CONFPRES,RTRI_100_MAXSTRENGTH,";
			 sql+= " \n RTRI_150_DIA,RTRI_150_LENGTH,RTRI_150_CONFPRES,RTRI_150_MAXSTRENGTH,GRAPH_IMAGE";
			 sql+= " \n FROM TEMP_ROCK_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = " \n INSERT INTO TBL_ROCK_UNIAXIAL(HOLE_CODE,RUNI_CODE,TEST_ORDER,RUNI_DEPTH_FROM,RUNI_DEPTH_TO,RUNI_LENGTH,RUNI_DIA,";
			 sql+= " \n RUNI_GS,RUNI_WAVEV,RUNI_ABS,RUNI_UNI_STRENGTH,RUNI_YOUNG,RUNI_POISSON,GRAPH_IMAGE1,GRAPH_IMAGE2)";
			 sql+= " \n SELECT HOLE_CODE,RUNI_CODE,TEST_ORDER,RUNI_DEPTH_FROM,RUNI_DEPTH_TO,RUNI_LENGTH,RUNI_DIA,RUNI_GS,";
			 // RUNI_WAVEV becomes P and S joined by a comma when both are present, so 3200 and
			 // 1800 give "3200,1800"; if either is NULL the value is a dash.
			 sql+= " \n CASE WHEN RUNI_WAVE_P IS NOT NULL AND RUNI_WAVE_S IS NOT NULL THEN RUNI_WAVE_P || ',' || RUNI_WAVE_S";
			 sql+= " \n ELSE '-' END RUNI_WAVEV,";
			 sql+= " \n RUNI_ABS,RUNI_UNI_STRENGTH,RUNI_YOUNG,RUNI_POISSON,GRAPH_IMAGE1,GRAPH_IMAGE2 ";
			 sql+= " \n FROM TEMP_ROCK_UNIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);

			 sql = "INSERT INTO TBL_ROCK_RESONANT_USUAL SELECT * FROM TEMP_ROCK_RESONANT_USUAL WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
             sql = "INSERT INTO TBL_ROCK_RESONANT SELECT * FROM TEMP_ROCK_RESONANT WHERE PROJECT_CODE = [PROJECT_CODE]";
             this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
             sql = "INSERT INTO TBL_ROCK_REPEATED_TRIAXIAL_U SELECT * FROM TEMP_ROCK_REPEATED_TRIAXIAL_U WHERE PROJECT_CODE = [PROJECT_CODE]";
             this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
             sql = "INSERT INTO TBL_ROCK_REPEATED_TRIAXIAL SELECT * FROM TEMP_ROCK_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE]";
             this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
             //물리검잘
             sql = "DELETE FROM TBL_BOREHOLE_WAVE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
             
             sql = "DELETE FROM TBL_BOREHOLE_WAVE_PS WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
             sql = "DELETE FROM TBL_DOWNHOLE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
             
             sql = "DELETE FROM TBL_DOWNHOLE_PS WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
             
             sql = "DELETE FROM TBL_DENSITY WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
             
             sql = "DELETE FROM TBL_DENSITY_SUB WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
             sql = "INSERT INTO TBL_BOREHOLE_WAVE SELECT * FROM TEMP_BOREHOLE_WAVE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
             sql = "INSERT INTO TBL_BOREHOLE_WAVE_PS SELECT * FROM TEMP_BOREHOLE_WAVE_PS WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
             sql = "INSERT INTO TBL_DOWNHOLE SELECT * FROM TEMP_DOWNHOLE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
             sql = "INSERT INTO TBL_DOWNHOLE_PS SELECT * FROM TEMP_DOWNHOLE_PS WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
             sql = "INSERT INTO TBL_DENSITY SELECT * FROM TEMP_DENSITY WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
             
             sql = "INSERT INTO TBL_DENSITY_SUB SELECT * FROM TEMP_DENSITY_SUB WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 //탄성파
			 sql = "DELETE FROM TBL_RESISTIVITY_SURVEY WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_RESISTIVITY_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_RESISTIVITY_SURVEY_FILE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_REFRACTION_SURVEY WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "DELETE FROM TBL_REFRACTION_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "DELETE FROM TBL_REFRACTION_SURVEY_FILE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			
			 sql = "INSERT INTO TBL_RESISTIVITY_SURVEY SELECT * FROM TEMP_RESISTIVITY_SURVEY WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = "INSERT INTO TBL_RESISTIVITY_SURVEY_SUB SELECT * FROM TEMP_RESISTIVITY_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			
			 sql = "INSERT INTO TBL_RESISTIVITY_SURVEY_FILE SELECT * FROM TEMP_RESISTIVITY_SURVEY_FILE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			
			 sql = "INSERT INTO TBL_REFRACTION_SURVEY SELECT * FROM TEMP_REFRACTION_SURVEY WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 sql = "INSERT INTO TBL_REFRACTION_SURVEY_SUB SELECT * FROM TEMP_REFRACTION_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			
			 sql = "INSERT INTO TBL_REFRACTION_SURVEY_FILE SELECT * FROM TEMP_REFRACTION_SURVEY_FILE WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
			 //전문가의견
			 sql = "DELETE FROM TBL_EXPERT_OPINION WHERE PROJECT_CODE = [PROJECT_CODE]";
			 exeQuery(sql,PROJECT_CODE);
			 
			 sql = "INSERT INTO TBL_EXPERT_OPINION SELECT * FROM TEMP_EXPERT_OPINION WHERE PROJECT_CODE = [PROJECT_CODE]";
			 this.resultCnt += exeQuery(sql,PROJECT_CODE);
			 
             // The single commit for every delete and insert above, including any company rows
             // getCompany created.
             connection.commit();
             
             // Reached only if the commit itself did not throw.
             this.resultBool = true;
         }
         catch (Exception e)
         {
        	 // Any exception, SQL or otherwise, lands here, and resultBool keeps the false it was
        	 // given at the start.
        	 e.printStackTrace();
        	 System.out.println("e.getMessage() : "+e.getMessage());
             try
             {
                 if (connection != null)
                 {
                     // Undoes every statement since autocommit was switched off, including the
                     // deletes, so the final tables keep their previous contents.
                     connection.rollback(); // 트랜잭션 처리를 활용한다.
                 }
             }
             catch (SQLException sqle) {
            	 // A failed rollback is only printed; the method still returns false.
            	 System.out.println("e.getMessage() : "+sqle.getMessage());
             }             
         }
         finally
         {
             try
             {
            	 // Autocommit is restored before connectionPool.close receives the connection, so
            	 // a later holder of the connection does not inherit manual-commit mode.
            	 if (connection != null)
            		 try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : "+sqe.getMessage()); }
            	 // Closes whichever statement a step last stored in query.
            	 if(query != null)
            		 query.close();
                 if (connectionPool != null)
                     connectionPool.close(connection); // 커넥션
                 if(resultSet != null)
                	 resultSet.close();
             }
             catch (SQLException sqe) {
            	 System.out.println("e.getMessage() : "+sqe.getMessage());
             }
         }
         // False after any failure, true only after a successful commit.
         return this.resultBool;
	}
	
	/**
	 * Reads the project's TEMP_PROJECT_INFO row on the shared connection and returns the value of
	 * col_name; a missing row or a NULL value gives an empty string. An unknown col_name makes
	 * getString throw SQLException, which ConfirmProject's catch turns into a rollback.
	 */
	public String getProjectInfo(String project_code,String col_name) throws SQLException{
		String sql = "";
		String column_value = "";
		sql = "SELECT * FROM TEMP_PROJECT_INFO WHERE PROJECT_CODE = [PROJECT_CODE]";
		query = new DatabaseQuery(sql);
		query.setParam("PROJECT_CODE", project_code);
		this.resultSet = query.execute(connection);
		// Only the first row is read if staging holds more than one row for the project.
		if(resultSet.next()){
			column_value = isnull(resultSet.getString(col_name));
		}
		query.close();
		return column_value;
	}
	
	/**
	 * Returns the text FUNC_MASTER_COMPANY_NAME builds from four company code columns and the name
	 * column of the staging project row, or an empty string when there is no row or the result is
	 * NULL.
	 */
	public String getMasterCompany(String project_code) throws SQLException{
		 String sql = "";
		 String value = "";
		 sql+= " \n SELECT ";
		 sql+= " \n FUNC_MASTER_COMPANY_NAME(PROJECT_MASTER_COMPANY_O_CODE, PROJECT_MASTER_COMPANY_TW_CODE, PROJECT_MASTER_COMPANY_TH_CODE, PROJECT_MASTER_COMPANY_F_CODE,PROJECT_MASTER_COMPANY_NAME) AS COMPANY ";
		 sql+= " \n FROM TEMP_PROJECT_INFO WHERE PROJECT_CODE = [PROJECT_CODE]";
		 query = new DatabaseQuery(sql);
		 query.setParam("PROJECT_CODE", project_code);
		 this.resultSet = query.execute(connection);
		 if(resultSet.next()){
			 value = isnull(resultSet.getString("COMPANY"));
		 }
		 query.close();
		 
		 return value;
	}
	
	/**
	 * Maps a company name to its code in tbl_name, adding the name under a new code when it is
	 * absent. The insert runs on the shared connection, so a rollback in ConfirmProject also
	 * removes it. An empty name returns an empty code without any query. tbl_name is concatenated
	 * into the SQL, so it must be one of the fixed table names ConfirmProject passes.
	 */
	public String getCompany(String tbl_name,String com_name) throws SQLException{
		String sql = "";
		String com_code = "";
		if(!"".equals(com_name)){
			sql = "SELECT COM_CODE FROM " + tbl_name + " WHERE COM_NAME = [COM_NAME]";
			query = new DatabaseQuery(sql);
			query.setParam("COM_NAME", com_name);
			this.resultSet = query.execute(connection);
			// Names are matched exactly; if several rows share a name, the first row returned
			// supplies the code.
			if(resultSet.next()){
				com_code = isnull(resultSet.getString("COM_CODE"));
				query.close();
			}else{
				query.close();
				// The new code is the largest numeric code plus one: existing codes 3 and 7 give
				// 8. TO_NUMBER raises an error if any COM_CODE is not numeric. On an empty table,
				// or one holding only empty codes, MAX is NULL and the new code is "1".
				sql = "SELECT MAX(TO_NUMBER(COM_CODE))+1 AS MAX_CODE FROM " + tbl_name;
				query = new DatabaseQuery(sql);
				this.resultSet = query.execute(connection);
				if(resultSet.next()){
					com_code = isnull(resultSet.getString("MAX_CODE"), "1");
				}
				query.close();
				// The new row is written inside the open transaction, so a later lookup of the
				// same name in this run finds it instead of creating a second code.
				sql = "INSERT INTO " + tbl_name + "(COM_CODE, COM_NAME)";
				sql+= "VALUES ([COM_CODE],[COM_NAME]) ";
				query = new DatabaseQuery(sql);
				query.setParam("COM_CODE", com_code);
				query.setParam("COM_NAME", com_name);
				query.executeUpdate(connection);
			}
		}
		
		return com_code;
	}
	
	/**
	 * Runs one update with [PROJECT_CODE] bound to project_code on the shared connection and
	 * returns the affected-row count, or 0 without touching the database when qry is empty.
	 * ConfirmProject sends both deletes, whose counts it drops, and inserts, whose counts it adds
	 * to resultCnt, through here.
	 */
	public int exeQuery(String qry,String project_code) throws SQLException{
		int affectRow = 0;
		if(!"".equals(qry)){
			query = new DatabaseQuery(qry);
			query.setParam("PROJECT_CODE", project_code);
			affectRow = query.executeUpdate(connection);
		}
		return affectRow;
	}
	
	/**
	 * Maps null to an empty string; getProjectInfo relies on this so that getCompany's empty-name
	 * check also covers a NULL company column.
	 */
	public String isnull(String s) {
		if( s == null ) s = "";
		return s;
	}
	/**
	 * Maps null to defaultValue; other values pass through unchanged.
	 */
	public String isnull(String s, String defaultValue) {
		if( s == null ) s = defaultValue;
		return s;
	}
	
}
