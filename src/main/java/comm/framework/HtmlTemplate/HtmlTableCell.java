package comm.framework.HtmlTemplate;

/*
 * HTML table cell
 */
public class HtmlTableCell
{
    private String _value = null;
    private HtmlAttributes _attributes = null;
    private boolean _isLinkedToRight = false;
    private boolean _isLinkedToDown = false;

    /*
     * Initializes an empty table cell.
     */

    public HtmlTableCell()
    {
        // A new cell has an empty value, never null, and is linked in neither direction.
        _value = "";

        _attributes = new HtmlAttributes("");

        _isLinkedToDown = false;
        _isLinkedToRight = false;
    }

    /*
     * Initializes a table cell based on given attributes and value.
     */

    public HtmlTableCell(String attributes, String value)
    {
        _value = value;

        _attributes = new HtmlAttributes(attributes);

        _isLinkedToDown = false;
        _isLinkedToRight = false;

        // rowspan and colspan are always dropped, so a cell never keeps span attributes of its
        // own.
        _attributes.remove("rowspan");
        _attributes.remove("colspan");
    }

    /*
     * Initializes a table cell based on given attributes and value.
     */

    public HtmlTableCell(HtmlAttributes attributes, String value)
    {
        _value = value;

        _attributes = (HtmlAttributes) attributes.clone(); // NOTE: Make a copy from source attribute

        _isLinkedToDown = false;
        _isLinkedToRight = false;

        _attributes.remove("rowspan");
        _attributes.remove("colspan");
    }

    /*
     * Gets cell's value.
     */

    public String getValue()
    {
        return _value;
    }

    /*
     * Sets cell's value.
     */

    public void setValue(String value)
    {
        _value = value;
    }

    /*
     * Gets the attributes of the cell.
     */

    public HtmlAttributes getAttributes()
    {
        return _attributes;
    }

    /*
     * Sets the attributes of the cell.
     */

    public void setAttributes(HtmlAttributes attributes)
    {
        // Unlike the constructors, this keeps the caller's object and removes rowspan and colspan
        // from it directly.
        _attributes = attributes;

        _attributes.remove("rowspan");
        _attributes.remove("colspan");
    }

    /*
     * Gets whether or not the cell is linked to the right cell.
     */

    public boolean isLinkedToRight()
    {
        return _isLinkedToRight;
    }

    /*
     * Gets whether or not the cell is linked to the down cell.
     */

    public boolean isLinkedToDown()
    {
        return _isLinkedToDown;
    }

    /*
     * Sets whether or not the cell is linked to the right cell.
     */

    public void setLinkedToRight(boolean linked)
    {
        _isLinkedToRight = linked;
    }

    /*
     * Sets whether or not the cell is linked to the down cell.
     */

    public void setLinkedToDown(boolean linked)
    {
        _isLinkedToDown = linked;
    }

    /*
     * Gets the HTML string of the table cell.
     */

    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("<td").append(_attributes).append('>');

        // A null value gives an empty cell. The value is written as is, without escaping.
        if (_value != null)
        {
            stringBuffer.append(_value);
        }

        stringBuffer.append("</td>");

        return stringBuffer.toString();
    }
}
