/*
 * Reads and increments the READCOUNT column of WEB_CYBERFILE rows. Each call borrows a pooled
 * connection and returns it before the call ends.
 */
package comm.util;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.NamingException;

public class FileDown {

    public void FileDown(){
    }

    /**
     * Returns READCOUNT of the first matching row as text, or "0" when no row matches. TRIM on IDX
     * lets stored keys with padding match.
     */
    public String getReadCount(String idx) throws NamingException, SQLException{
        ConnectionPool pool = new ConnectionPool();
        Connection conn = pool.getConnection();
        String retValue = "0";
        DatabaseQuery dbQuery = new DatabaseQuery("SELECT READCOUNT FROM WEB_CYBERFILE WHERE TRIM(IDX) = [idx]");
        try{
            dbQuery.setParam("idx", idx);
            ResultSet rs = dbQuery.execute(conn);
            if(rs.next()){
                retValue = rs.getString("READCOUNT");
            }
            rs.close();
        } finally {
            dbQuery.close();
            pool.close(conn);
        }
        return retValue;
    }

    public void updateReadCount(String idx) throws NamingException, SQLException{
        ConnectionPool pool = new ConnectionPool();
        Connection conn = pool.getConnection();
        // Any failure in the update is printed and swallowed, so callers never see an exception
        // from it. Every row matching the key is incremented.
        try{
            DatabaseQuery dbQuery = new DatabaseQuery("UPDATE WEB_CYBERFILE SET READCOUNT = (READCOUNT + 1) " +
                                                        " WHERE TRIM(IDX) = [idx]");
            dbQuery.setParam("idx", idx);
            dbQuery.executeUpdate(conn);
            dbQuery.close();
        } catch(Exception e){
            System.out.println("e.getMessage() : "+e.getMessage());    
        } 
        pool.close(conn);
      }
}
