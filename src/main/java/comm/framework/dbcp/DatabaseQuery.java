/*
 * Holds an SQL text with named markers written as [name], and turns it into a prepared statement
 * or a literal string. The constructor records each marker found outside single-quoted literals,
 * in order. setParam stores a value to be bound, while replace stores text to be put into the SQL
 * as it is. toPreparedString writes "?" for each bound marker, and setParameters binds the values
 * in the same order, so the two must stay in step. The statement from executePrepared stays open
 * for the returned ResultSet until close is called or another query is run.
 */
package comm.framework.dbcp;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

/**
 * DatabaseQuery
 * SQLをreplace処理を行う
 */
public class DatabaseQuery {

    /** SQL文字列 */
    private String _query;
    /** パラメータ格納Vector */
    private Vector _parameters;
    /** パラメータ格納変数 */
    private Object[] _values;
    /** replaceか否かの判断変数 */
    private boolean[] _isReplace;
    /** prepared statement */
    private Statement _statement = null;
    /** construction time */
    private Date _constructionTime;

    /**
     * Not used within this class.
     */
    private DatabaseQuery() {
    }

    /**
     * setting _query, _parameters and _values
     * @param query SQL文字列
     */
    public DatabaseQuery(String query) {
        _constructionTime = new Date();
        // The query is trimmed before matching, so every stored match index refers to the trimmed
        // text.
        _query = query.trim();

        _parameters = new Vector();
        try {
            // The first pattern finds single-quoted literals and the second finds [name] markers.
            // Group 1 of a marker match is the name used by the name-based setters.
            RE re = new RE("'([^\']*)'");
            REMatch[] quotedSQL_REMatch = re.getAllMatches(_query);
            re = new RE("\\[([^\\]]*)\\]");
            REMatch[] bracketSQL_REMatch = re.getAllMatches(_query);
            for (int i = 0; i < bracketSQL_REMatch.length; i++) {
                boolean outsideQuotes = true;
                for (int j = 0; j < quotedSQL_REMatch.length; j++) {
                    // A marker counts as inside a literal when a quoted span starts at or before
                    // it and ends after it. For example, in "WHERE a = '[x]' AND b = [y]", only
                    // [y] is kept.
                    if (quotedSQL_REMatch[j].getStartIndex() <= bracketSQL_REMatch[i].getStartIndex()) {
                        if (bracketSQL_REMatch[i].getEndIndex() < quotedSQL_REMatch[j].getEndIndex()) {
                            outsideQuotes = false;
                        }
                    }
                }
                if ( outsideQuotes ) {
                    _parameters.addElement( bracketSQL_REMatch[i] );
                }
            }
        } catch (REException e) {
        }
        // Both arrays line up with _parameters by index, and a null value means the marker has not
        // been set yet.
        _values = new Object[_parameters.size()];
        _isReplace = new boolean[_parameters.size()];
        for (int i=0; i<_isReplace.length; i++) {
            _isReplace[i] = false;
        }
    }

    /**
     * 文字列をSQLに込めて(連結して)表示する
     * @return 加工されたSQL
     */
    public String toString() {
        StringBuffer sql = new StringBuffer(_query);
        // Markers are filled from last to first, so replacing text never shifts the start and end
        // indexes of markers that come earlier.
        for (int i = _parameters.size() - 1; i >= 0; i--) {
            if (_values[i] != null ) {
                REMatch rematch = (REMatch) _parameters.elementAt(i);
                // Strings set through setParam are quoted here, while replace text and numbers go
                // in as they are. Markers with no value stay as literal [name].
                if ( _values[i] instanceof String && !_isReplace[i] ) {
                    sql.replace(rematch.getStartIndex(), rematch.getEndIndex(), quotedStr(_values[i].toString()));
                } else {
                    sql.replace(rematch.getStartIndex(), rematch.getEndIndex(), _values[i].toString());
                }
                rematch = null;
            }
        }
        return sql.toString();
    }

    /**
     * 文字列をSQLに込めて(連結して)Prepared形式で表示する
     * @return PreparedStatment用に加工されたSQL
     */
    public String toPreparedString() {
        StringBuffer sql = new StringBuffer(_query);
        for (int i = _parameters.size() - 1; i >= 0; i--) {
            if (_values[i] != null ) {
                REMatch rematch = (REMatch) _parameters.elementAt(i);
                // Text set by replace is put into the SQL itself. Every other value that has been
                // set becomes "?", in the same order that setParameters binds them.
                if ( _values[i] instanceof String && _isReplace[i] ) {
                    sql.replace(rematch.getStartIndex(), rematch.getEndIndex(), _values[i].toString());
                } else {
                    sql.replace(rematch.getStartIndex(), rematch.getEndIndex(), "?");
                }
            }
        }
        return sql.toString();
    }
    /**
     * closes the current prepared statement, if any
     */
    public void close() throws SQLException {
        // The lifetime printed is the number of milliseconds since the object was constructed. It
        // is only printed when a statement was open.
        if (_statement != null) {
            _statement.close();
            _statement = null;
            Date now = new Date();
            System.out.println("query object lifetime: " + (now.getTime() - _constructionTime.getTime())+"\n");
        }
    }
    /**
     * 文字列をSQLに込め、Connectionを引数に、実行する
     * @param conn Connectionオブジェクト
     * @return 実行結果
     * @throws SQLException
     */
    public ResultSet execute(Connection conn) throws SQLException {
        return executePrepared(conn);
    }

    /**
     * 文字列をSQLに込め、Connectionを引数で受け取り、Prepared形式で実行する
     * @param conn Connectionオブジェクト
     * @return 実行結果
     * @throws SQLException
     */
    public ResultSet executePrepared(Connection conn) throws SQLException {
        // Any statement from an earlier call is closed first, which also closes its ResultSet.
        close();
        Date start = new Date();

        String prepStr = this.toPreparedString();
        PreparedStatement pstmt = conn.prepareStatement(prepStr);
        // The statement is kept so that close can release it later. It cannot be closed here,
        // because that would close the ResultSet being returned.
        _statement = pstmt;

        setParameters(pstmt);
        ResultSet results = pstmt.executeQuery();
        Date finish = new Date();
        System.out.println("query duration: " + (finish.getTime()-start.getTime()) + "\n" + prepStr);
        return results;
    }

    /**
     * 文字列をSQLに込め、Connectionを引数に、更新を実行する
     * @param conn Connectionオブジェクト
     * @return 更新件数
     * @throws SQLException
     */
    public int executeUpdate(Connection conn) throws SQLException {
        return executePreparedUpdate(conn);
    }

    /**
     * Prepared形式で更新を実行する
     * @param conn Connection
     * @return 更新件数
     * @throws SQLException
     */
    public int executePreparedUpdate(Connection conn) throws SQLException {
        close();

        // The literal form is only printed; the update runs from the prepared form.
        System.out.println("\n"+this.toString());
        // The update's statement is closed in the finally block and is never stored in _statement.
        PreparedStatement pstmt = conn.prepareStatement(this.toPreparedString() );
        try {
            setParameters(pstmt);
            return pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }

    /**
     * 文字列をリプレイスする(文字列の場合)
     * @param index 該当インデックス
     * @param value 　代入文字列
     */
    public void replace(int index, String value) {
        // A null value is stored as empty text, so the marker is still treated as set and is
        // removed from the SQL.
        value = (value != null) ? value : "";
        if (index >= 0 && index < _parameters.size() ) {
            _values[index] = value;
            _isReplace[index] = true;
        }
    }

    /**
     * 文字列をリプレイスする(文字列の場合)
     * @param propertyName パラメーター名称
     * @param value 　代入文字列
     */
    public void replace(String propertyName, String value) {
        value = (value != null) ? value : "";
        for (int i = 0; i < _parameters.size(); i++) {
            REMatch rematch = (REMatch) _parameters.elementAt(i);
            // Names match without regard to case, and each marker with that name is set, so one
            // call can fill repeated markers.
            if (rematch.toString(1).equalsIgnoreCase(propertyName)) {
                this._values[i] = value;
                this._isReplace[i] = true;
            }
        }
    }

    /**
     * パラメータに代入する(文字列の場合)
     * [] で囲まれたパラメータ名に、対応する文字列を代入
     * @param propertyName パラメータ名称
     * @param value 代入文字列
     */
    public void setParam(String propertyName, String value) {
        value = (value != null) ? value : "";
        for (int i=0; i< _parameters.size(); i++) {
            REMatch rematch = (REMatch) _parameters.elementAt(i);
            if (rematch.toString(1).equalsIgnoreCase(propertyName)) {
                _values[i] = value;
                // Setting the flag back to false turns a marker earlier set by replace back into a
                // bound parameter.
                _isReplace[i] = false;
            }
        }
    }

    /**
     * パラメータに代入する(文字列の場合)
     * @param index 該当インデックス
     * @param value 代入文字列
     */
    public void setParam(int index, String value) {
        value = (value != null) ? value : "";
        if (index >= 0 && index < _parameters.size() ) {
            _values[index] = value;
            _isReplace[index] = false;
        }
    }

    /**
     * パラメータに代入する(整数の場合)
     * 整数値をセットする
     * @param index 該当インデックス
     * @param value 代入整数
     */
    public void setParam(int index, int value) {
        if (index >= 0 && index < _parameters.size() ) {
            _values[index] = new Integer(value);
            _isReplace[index] = false;
        }
    }

    /**
     * パラメータに代入する(整数の場合)
     * [] で囲まれたパラメータ名に、対応する整数を代入
     * @param propertyName パラメータ名称
     * @param value 代入整数
     */
    public void setParam(String propertyName, int value) {
        for (int i = 0; i < _parameters.size(); i++) {
            REMatch rematch = (REMatch) _parameters.elementAt(i);
            if (rematch.toString(1).equalsIgnoreCase(propertyName)) {
                _values[i] = new Integer(value);
                _isReplace[i] = false;
            }
        }
    }

    /**
     * パラメータに代入する(少数の場合)
     * [] で囲まれたパラメータ名に、対応する少数を代入
     * @param propertyName パラメータ名称
     * @param value 代入少数
     */
    public void setParam(String propertyName, double value) {
        for (int i = 0; i < _parameters.size(); i++) {
            REMatch rematch = (REMatch) _parameters.elementAt(i);
            if (rematch.toString(1).equalsIgnoreCase(propertyName)) {
                _values[i] = new Double(value);
                _isReplace[i] = false;
            }
        }
    }

    /**
     * 文字列をクォートする
     * 文字列の両端に'を付け、内部の'を''に変換する
     * @param str 加工対象文字列
     * @return 加工済み文字列
     */
    private String quotedStr(String str) {
         StringBuffer quoted = new StringBuffer(str);
         try {
             RE re = new RE("'");
             REMatch[] quoteREMatch = re.getAllMatches(str);
             // Quotes are doubled from last to first, so earlier match indexes stay valid. For
             // example, O'Brien becomes 'O''Brien'.
             for (int i=quoteREMatch.length-1; i>=0 ; i--) {
                 quoted.replace( quoteREMatch[i].getStartIndex(),
                               quoteREMatch[i].getEndIndex() , "''" );
             }
             // The outer quotes are added after the doubling, so they are not doubled themselves.
             quoted.insert( 0, "'" ).append("'");
         } catch (REException e) {
         }
         return quoted.toString();
    }

    /**
     * Prepared statementのバインド変数に値を設定
     * @param pstmt PreparedStatement
     * @throws SQLException
     */
    private void setParameters(PreparedStatement pstmt) throws SQLException {
        // JDBC parameter positions start at 1.
        int position = 1;
        for(int k=0; k < _parameters.size(); k++) {
            // The same rule as in toPreparedString decides which markers count, so each bound
            // value lines up with its "?".
            if(!_isReplace[k] && _values[k] != null) {
                if( _values[k] instanceof Integer ) {
                    pstmt.setInt(position, ((Integer)_values[k]).intValue());
                } else if(_values[k] instanceof String) {
                    pstmt.setString(position, (String)_values[k]);
                } else if(_values[k] instanceof Double) {
                    pstmt.setDouble(position, ((Double)_values[k]).doubleValue());
                }
                // The position moves forward for each value counted, including any of a type not
                // handled above, which is then left unbound.
                position++;
            }
        }
    }

} // end of DatabaseQuery.java
