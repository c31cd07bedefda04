/*
 * Parses one table element of an HtmlTemplate into head, colgroup, body and foot section objects,
 * lets callers fill them from a JDBC ResultSet, and writes the rebuilt table back into the
 * template. The constructor splits the inner HTML with regular expressions and works out head and
 * body regions when their tags are absent, then normalizeTable gives the sections matching column
 * counts. setResultSet turns underscore-separated column names into stacked header rows, writes
 * one body row per record, and marks equal neighbouring cells as linked right or down. close() has
 * to be the last call, because it replaces the element in the template and clears every field.
 */
package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/*
 *  HTML table
 */
public class HtmlTable
{
    /**
     * _template and _elementId are kept so close() can find the same element again; close() sets
     * all seven fields to null.
     */
    private HtmlTemplate _template = null;
    private String _elementId = null;
    private HtmlAttributes _attributes = null;
    /**
     * Once the constructor reaches normalizeTable, _thead and _tbody are non-null; _colgroup and
     * _tfoot stay null unless the template had those tags.
     */
    private HtmlTableTHead _thead = null;
    private HtmlTableColgroup _colgroup = null;
    private HtmlTableTBody _tbody = null;
    private HtmlTableTFoot _tfoot = null;

    /*
     * Initializes html table from HtmlTemplate object.
     */

    public HtmlTable(HtmlTemplate template, String elementId)
    {
        _template = template;

        _elementId = elementId;

        // The element is read twice: its full HTML supplies the table tag's attributes, and its
        // inner HTML is searched for the four section tags.
        HtmlElement htmlElement = new HtmlElement(template, elementId);
        _attributes = new HtmlAttributes(htmlElement.toString());

        String table = htmlElement.getInnerHTML();

        try
        {
            RE re;
            REMatch theadMatch;
            REMatch colgroupMatch;
            REMatch tbodyMatch;
            REMatch tfootMatch;

            // In each pattern group 1 is the text between the tag name and '>', and group 2 is
            // everything up to the last matching close tag, since the repetition is greedy;
            // REG_ICASE lets upper-case tags such as THEAD match.
            re = new RE("<\\s*thead([^>]*)>((?:.|\\n)*)</\\s*thead\\s*>", RE.REG_ICASE);
            theadMatch = re.getMatch(table);

            re = new RE("<\\s*colgroup([^>]*)>((?:.|\\n)*)</\\s*colgroup\\s*>", RE.REG_ICASE);
            colgroupMatch = re.getMatch(table);

            re = new RE("<\\s*tbody([^>]*)>((?:.|\\n)*)</\\s*tbody\\s*>", RE.REG_ICASE);
            tbodyMatch = re.getMatch(table);

            re = new RE("<\\s*tfoot([^>]*)>((?:.|\\n)*)</\\s*tfoot\\s*>", RE.REG_ICASE);
            tfootMatch = re.getMatch(table);

            _colgroup = null;

            if (colgroupMatch != null)
            {
                _colgroup = new HtmlTableColgroup();

                // colgroup receives the whole matched text, its own tags included, while the other
                // sections get attributes and content separately.
                _colgroup.load(colgroupMatch.toString());
            }

            _tfoot = null;

            if (tfootMatch != null)
            {
                _tfoot = new HtmlTableTFoot();

                _tfoot.load(tfootMatch.toString(1), tfootMatch.toString(2));
            }

            _thead = null;

            if (theadMatch != null)
            {
                _thead = new HtmlTableTHead();

                _thead.load(theadMatch.toString(1), theadMatch.toString(2));
            }
            else if (colgroupMatch != null)
            {
                _thead = new HtmlTableTHead();

                _thead.load(table.substring(0, colgroupMatch.getStartIndex()));
            }
            else if (tbodyMatch != null)
            {
                _thead = new HtmlTableTHead();

                _thead.load(table.substring(0, tbodyMatch.getStartIndex()));
            }

            _tbody = null;

            if (tbodyMatch != null)
            {
                _tbody = new HtmlTableTBody();

                _tbody.load(tbodyMatch.toString(1), tbodyMatch.toString(2));
            }
            else
            {
                // With no tbody tag, the body is the text from the later of the thead and colgroup
                // ends to the tfoot start, or to the end of the string; e.g. thead ending at 40,
                // colgroup at 80 and tfoot starting at 200 give substring(80, 200).
                int start = 0;
                int end = table.length();

                if (theadMatch != null)
                {
                    start = theadMatch.getEndIndex();
                }

                if (colgroupMatch != null)
                {
                    start = (start >= colgroupMatch.getEndIndex()) ? start : colgroupMatch.getEndIndex();
                }

                if (tfootMatch != null)
                {
                    end = tfootMatch.getStartIndex();
                }

                _tbody = new HtmlTableTBody();

                _tbody.load(table.substring(start, end));
            }

            // normalizeTable runs only on the success path.
            normalizeTable();
        }
        catch (REException e)
        {
            // A pattern error is only printed, and every section may then remain null.
            System.out.println(e + " caught in method HtmlTable.HtmlTable()");
        }

        htmlElement = null;
    }

    /*
     * Gets the HTML string of the table.
     */

    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();

        // After close() _template is null, so the result is an empty string.
        if (_template != null)
        {
            // Sections are written in the order head, colgroup, body, foot, each followed by CRLF,
            // and absent sections are skipped.
            stringBuffer.append("<table").append(_attributes).append(">\r\n");

            if (_thead != null)
            {
                stringBuffer.append(_thead).append("\r\n");
            }

            if (_colgroup != null)
            {
                stringBuffer.append(_colgroup).append("\r\n");
            }

            if (_tbody != null)
            {
                stringBuffer.append(_tbody).append("\r\n");
            }

            if (_tfoot != null)
            {
                stringBuffer.append(_tfoot).append("\r\n");
            }

            stringBuffer.append("</table>");
        }

        return stringBuffer.toString();
    }

    /*
     * Gets the attributes of the <table></table> tag.
     */

    public HtmlAttributes getAttributes()
    {
        return _attributes;
    }

    /*
     * Gets the <thead></thead> section of the table.
     */

    public HtmlTableTHead getHead()
    {
        return _thead;
    }

    /*
     * Gets the <colgroup></colgroup> section of the table.
     */

    public HtmlTableColgroup getColgroup()
    {
        return _colgroup;
    }

    /*
     * Gets the <tbody></tbody> section of the table.
     */

    public HtmlTableTBody getBody()
    {
        return _tbody;
    }

    /*
     * Gets the <tfoot></tfoot> section of the table.
     */

    public HtmlTableTFoot getFoot()
    {
        return _tfoot;
    }

    /*
     * Closes the table.
     */

    public void close()
    {
        // Runs only when attributes and at least one section exist, so a second close() does
        // nothing.
        if (_attributes != null && (_thead != null || _colgroup != null || _tbody != null || _tfoot != null))
        {
            HtmlElement htmlElement = new HtmlElement(_template, _elementId);
            htmlElement.replaceHTML(toString());

            htmlElement = null;

            _template = null;
            _elementId = null;
            _attributes = null;
            _thead = null;
            _colgroup = null;
            _tbody = null;
            _tfoot = null;
        }
    }

    /*
     * Appends a column at the end.
     */

    public void appendColumn()
    {
        // The same column is added to every section that exists, which keeps their column counts
        // in step.
        if (_thead != null)
        {
            _thead.appendColumn();
        }

        if (_colgroup != null)
        {
            _colgroup.appendColumn();
        }

        if (_tbody != null)
        {
            _tbody.appendColumn();
        }

        if (_tfoot != null)
        {
            _tfoot.appendColumn();
        }
    }

    /*
     * Appends a column as the specified position.
     */

    public void appendColumn(int index)
    {
        if (_thead != null)
        {
            _thead.appendColumn(index);
        }

        if (_colgroup != null)
        {
            _colgroup.appendColumn(index);
        }

        if (_tbody != null)
        {
            _tbody.appendColumn(index);
        }

        if (_tfoot != null)
        {
            _tfoot.appendColumn(index);
        }
    }

    /*
     * Sets value from resultset.
     */

    public void setResultSet(ResultSet resultSet) throws SQLException
    {
        // The header is filled before the body, because it is the header pass that widens every
        // section, _tbody included, to the result's column count.
        if (_thead == null)
        {
            _thead = new HtmlTableTHead();
        }

        setResultSetMetaDataToTHead(resultSet.getMetaData());

        setResultSetToTBody(resultSet);
    }

    /*
     * Sets value from resultset's meta data.
     */

    private void setResultSetMetaDataToTHead(ResultSetMetaData resultSetMetaData) throws SQLException
    {
        HtmlTableCell cell;
        HtmlTableCell downCell;
        HtmlTableCell rightCell;

        int columnCount = resultSetMetaData.getColumnCount();

        // appendColumn() widens all sections, not only the head; columns are only added, never
        // removed.
        for (int iColumn = _thead.getColumnCount(); iColumn < columnCount; iColumn++)
        {
            appendColumn();
        }

        String[] columnNames = new String[columnCount];

        for (int iColumn = 0; iColumn < columnCount; iColumn++)
        {
            columnNames[iColumn] = resultSetMetaData.getColumnName(iColumn + 1);
        }

        boolean isFinished = false;

        // Each pass writes one header row from the next underscore segment of each name, e.g.
        // SALES_Q1 and SALES_Q2 give row 0 SALES, SALES and row 1 Q1, Q2; a name with fewer
        // segments repeats its last one, so TOTAL fills both rows. The loop stops after the first
        // pass in which no name held an underscore.
        for (int iRow = 0; !isFinished; iRow++)
        {
            isFinished = true;

            // Header rows from the template are reused and rows are only appended when the names
            // need more levels.
            if (iRow >= _thead.getRowCount())
            {
                _thead.appendRow();
            }

            for (int iColumn = 0; iColumn < columnCount; iColumn++)
            {
                int indexToken = columnNames[iColumn].indexOf('_');

                if (indexToken < 0)
                {
                    _thead.getCell(iRow, iColumn).setValue(columnNames[iColumn]);
                }
                else
                {
                    String columnName = columnNames[iColumn];

                    _thead.getCell(iRow, iColumn).setValue(columnName.substring(0, indexToken));

                    columnNames[iColumn] = columnName.substring(indexToken + 1, columnName.length());

                    isFinished = false;
                }
            }
        }

        // Links cells below tr_row (exclude last row)

        for (int iRow = 0; iRow < _thead.getRowCount() - 1; iRow++)
        {
            // Links cells next to tr_column (exclude last column)

            for (int iColumn = 0; iColumn < columnCount - 1; iColumn++)
            {
                cell = _thead.getCell(iRow, iColumn);

                String value = cell.getValue();

                rightCell = _thead.getCell(iRow, iColumn + 1);

                // Equal text side by side is flagged right-linked, as for SALES, SALES; equal text
                // stacked vertically is flagged down-linked, as for TOTAL over TOTAL.
                if (value.equals(rightCell.getValue()))
                {
                    cell.setLinkedToRight(true);
                }

                downCell = _thead.getCell(iRow + 1, iColumn);

                if (value.equals(downCell.getValue()))
                {
                    cell.setLinkedToDown(true);
                }
            }
        }

        // Links last row

        int iLastRow = _thead.getRowCount() - 1;

        // The last row has no row below it, so only right links are checked there.
        for (int iColumn = 0; iColumn < columnCount - 1; iColumn++)
        {
            cell = _thead.getCell(iLastRow, iColumn);

            String value = cell.getValue();

            rightCell = _thead.getCell(iLastRow, iColumn + 1);

            if (value.equals(rightCell.getValue()))
            {
                cell.setLinkedToRight(true);
            }
        }

        // Links last column

        int iLastColumn = columnCount - 1;

        // The last column has no column to its right, so only down links are checked there.
        for (int iRow = 0; iRow < _thead.getRowCount() - 1; iRow++)
        {
            cell = _thead.getCell(iRow, iLastColumn);

            String value = cell.getValue();

            downCell = _thead.getCell(iRow + 1, iLastColumn);

            if (value.equals(downCell.getValue()))
            {
                cell.setLinkedToDown(true);
            }
        }
    }

    /*
     * Sets value from resultset.
     */

    private void setResultSetToTBody(ResultSet resultSet) throws SQLException
    {
        ResultSetMetaData resultSetMetaData = resultSet.getMetaData();

        int columnCount = resultSetMetaData.getColumnCount();

        int iRow = 0;

        // The first record is handled apart from the rest because it has no row above it to
        // compare with.
        if (resultSet.next())
        {
            // Body rows already in the template are reused, and extra rows are only appended.
            if (iRow >= _tbody.getRowCount())
            {
                _tbody.appendRow();
            }

            for (int iColumn = 0; iColumn < columnCount; iColumn++)
            {
                String value = null;

                // getObject is used as the null test; a SQL NULL is passed as null and
                // setTBodyCellValue turns it into an empty string.
                if (resultSet.getObject(iColumn + 1) != null)
                {
                    value = resultSet.getString(iColumn + 1);
                }

                setTBodyCellValue(iRow, iColumn, value);
            }

            iRow++;
        }

        while (resultSet.next())
        {
            if (iRow >= _tbody.getRowCount())
            {
                _tbody.appendRow();
            }

            for (int iColumn = 0; iColumn < columnCount; iColumn++)
            {
                boolean isSpanColumn = false;
                String value = "";

                // From the second record on, SQL NULL starts as an empty string here instead of
                // null.
                if (resultSet.getObject(iColumn + 1) != null)
                {
                    value = resultSet.getString(iColumn + 1);
                }

                setTBodyCellValue(iRow, iColumn, value);

                // Links the cell above when it holds the same value
                if (_tbody.getCell(iRow - 1, iColumn).getValue().equals(_tbody.getCell(iRow, iColumn).getValue()))
                {
                    isSpanColumn = true;

                    // The first column links whenever the values match; any other column also
                    // needs the cell to its left in the previous row to report a rowspan exactly
                    // one more than this column's cell there, e.g. 3 against 2.
                    if (iColumn != 0)
                    {
                        isSpanColumn = (_tbody.getRowspan(iRow - 1, iColumn - 1) == _tbody.getRowspan(iRow - 1, iColumn) + 1);
                    }

                    if (isSpanColumn)
                    {
                        _tbody.getCell(iRow - 1, iColumn).setLinkedToDown(true);
                    }
                }
            }

            iRow++;
        }
    }

    /*
     * Validates table.
     */

    private void normalizeTable()
    {
        // Guarantees a head and a body with at least one row each, then evens out column counts
        // between sections.
        int columnCount = 0;

        if (_thead == null)
        {
            _thead = new HtmlTableTHead();
        }

        if (_thead.getRowCount() < 1)
        {
            _thead.appendRow();
        }

        columnCount = _thead.getColumnCount();

        if (_tbody == null)
        {
            _tbody = new HtmlTableTBody();
        }

        if (_tbody.getRowCount() < 1)
        {
            _tbody.appendRow();
        }

        // The target is the wider of head and body, then lowered to the colgroup or foot count
        // when either is narrower; e.g. head 3, body 5 and foot 4 give 4, so the head is padded to
        // 4 while the body keeps 5 and the foot keeps 4.
        columnCount = (columnCount <= _tbody.getColumnCount()) ? _tbody.getColumnCount() : columnCount;

        if (_colgroup != null && columnCount > _colgroup.getColumnCount())
        {
            columnCount = _colgroup.getColumnCount();
        }

        if (_tfoot != null && columnCount > _tfoot.getColumnCount())
        {
            columnCount = _tfoot.getColumnCount();
        }

        // These loops only add columns, so a section already wider than the target keeps its extra
        // columns.
        for (int iColumn = _thead.getColumnCount(); iColumn < columnCount; iColumn++)
        {
            _thead.appendColumn();
        }

        for (int iColumn = _tbody.getColumnCount(); iColumn < columnCount; iColumn++)
        {
            _tbody.appendColumn();
        }

        if (_colgroup != null)
        {
            for (int iColumn = _colgroup.getColumnCount(); iColumn < columnCount; iColumn++)
            {
                _colgroup.appendColumn();
            }
        }

        if (_tfoot != null)
        {
            for (int iColumn = _tfoot.getColumnCount(); iColumn < columnCount; iColumn++)
            {
                _tfoot.appendColumn();
            }
        }
    }

    /*
     * Sets value of tbody node.
     */

    private void setTBodyCellValue(int row, int column, String value)
    {
        HtmlTableCell cell = _tbody.getCell(row, column);

        // Both null and SQL NULL end up as an empty string here.
        value = (value != null) ? value : "";

        // A lone dash, ignoring spaces around it, is centred; it is never treated as a number,
        // because both number patterns require digits.
        if (value.trim().equals("-"))
        {
            cell.getAttributes().put("align", "center");
        }

        // Only the first run of digits is grouped, so the fraction is left alone: -1234567.891
        // becomes -1,234,567.891.
        if (isIntegerNumber(value) || isRealNumber(value)) // for example, value = 123456 || 12345.6789
        {
            try
            {
                RE re = new RE("(\\d+)");

                REMatch match = re.getMatch(value);

                value = value.substring(0, match.getStartIndex()) + insertComma(value.substring(match.getStartIndex(), match.getEndIndex())) + value.substring(match.getEndIndex());
            }
            catch (REException e)
            {
                System.out.println(e + " caught in method HtmlTable.setTBodyCellValue()");
            }
        }

        // Stored trimmed and escaped. The linking test in setResultSetToTBody compares these stored
        // values.
        cell.setValue(escapeHtml(value.trim()));
    }

    /*
     * Encodes a plain text value for use as HTML content.
     */

    private String escapeHtml(String text)
    {
        // Replaces the five characters with HTML meaning by entities, e.g. a<b becomes a&lt;b;
        // every other character is copied unchanged.
        StringBuffer escaped = new StringBuffer(text.length());

        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);

            switch (c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }

        return escaped.toString();
    }

    /*
     * Determines whether a string is integer number.
     */

    private boolean isIntegerNumber(String value)
    {
        boolean isNumber = false;

        try
        {
            // An optional sign followed by digits; REG_ICASE has no effect on these characters,
            // and the pattern is compiled again on every call.
            RE re = new RE("[\\+-]?\\d+", RE.REG_ICASE);

            isNumber = re.isMatch(value);

            re = null;
        }
        catch (REException e)
        {
            // A pattern error is only printed and the method reports false.
            System.out.println(e + " caught in method HtmlTable.isIntergerNumber()");
        }

        return isNumber;
    }

    /*
     * Determines whether a string is real number.
     */

    private boolean isRealNumber(String value)
    {
        boolean isNumber = false;

        try
        {
            // A real number needs digits and a dot, with optional digits after the dot, so 12.
            // qualifies and .5 does not.
            RE re = new RE("[\\+-]?\\d+\\.\\d*", RE.REG_ICASE);

            isNumber = re.isMatch(value);

            re = null;
        }
        catch (REException e)
        {
            System.out.println(e + " caught in method HtmlTable.isRealNumber()");
        }

        return isNumber;
    }

    /*
     * Inserts comma to integer number string.
     */

    private String insertComma(String number) // for example, number = 123456
    {
        // Digits are grouped in threes from the right; a string of three or fewer digits, e.g.
        // 999, comes back unchanged.
        String numberWithComma = "";

        int index = number.length(); // for example, index = 6

        while (index > 3) // for example, index = 6
        {
            numberWithComma = "," + number.substring(index - 3, index) + numberWithComma; // for example, numberWithComma = ,456
            index = index - 3; // for example, index = 3
        }

        numberWithComma = number.substring(0, index) + numberWithComma; // for example, numberWithComma = 123,456

        return numberWithComma;
    }
}
