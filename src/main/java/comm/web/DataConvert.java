/*
 * Opens a pooled connection and runs one read of C_CNT from WEB_STAT_CONTACT inside a manual
 * transaction. The first row, if any, is fetched but never read, and processDb returns null on
 * every path. A failure rolls the transaction back, and the finally block turns auto-commit back
 * on before the query and the connection are released.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataConvert {
	/**
	 * ProcessDB 함수 : DBConnection
	 * @return 항상 null
	 */
	public ResultSet processDb(){
		Connection 			conn		= null;
		ConnectionPool 		connPool	= null;
		DatabaseQuery 			query		= null;
		ResultSet			rs			= null;
		String				sQuery		= "";


			try{
		        connPool = new ConnectionPool();
                conn = connPool.getConnection();
                // Auto-commit stays off until the finally block, so this work is ended by the
                // commit below or by the rollback.
                conn.setAutoCommit(false);
				sQuery = "SELECT C_CNT " +
						"FROM WEB_STAT_CONTACT";
				query = new DatabaseQuery(sQuery);
				rs = query.execute(conn);
                // Only moves the cursor; no column value is taken.
                if(rs.next()){

                }

				conn.commit();
				
			} catch( Exception e ) { 
	        	e.printStackTrace();
	        	System.out.println("e.getMessage() : " + e.getMessage());
	                if(conn != null){
	                      try{
	                        conn.rollback();
	                      } catch (java.sql.SQLException sqle){
	                    	  System.out.println("e.getMessage() : " + sqle.getMessage());
	                      }
	                }
		    } finally {
		         try {
		                conn.setAutoCommit(true);
		                if ( query != null ) query.close();
		                if ( connPool != null ) connPool.close(conn);
		                if ( rs != null ) rs.close();
		            }
		            
		            catch (SQLException e) {
		            	System.out.println("e.getMessage() : " + e.getMessage());
		            }
		        
		    }

			return null;
	}

	public static void main(String[] args) {
        System.out.println("################################Start");
	}
}
