/*
 * Handles a table's colgroup section through the shared HtmlTableSection logic, with colgroup as
 * the row tag and col as the cell tag. load renames span attributes to colspan before the generic
 * parse, and toString renames colspan back to span after the generic output, so the attribute name
 * survives a load and write round trip. Both passes first delete rowspan attributes, and load
 * deletes colspan ones as well, but only when the double-quoted value is a single character.
 */
package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

/*
 * HTML table colgroup.
 */
public class HtmlTableColgroup extends HtmlTableSection
{
    /**
     * These two tag names go to the inherited toString and load in place of the row and cell tags.
     */
    protected String _rowseparatortag = "colgroup";
    protected String _colseparatortag = "col";

    /*
     * Gets the HTML string of this section.
     */

    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer(this.toString(_rowseparatortag, _colseparatortag));

        try
        {
            // Matches are applied from last to first, so a deletion never shifts the start of a
            // match that is still waiting.
            REMatch matches[] = (new RE("\\s+rowspan\\s*=\\s*\"([^\"])\"", RE.REG_ICASE)).getAllMatches(stringBuffer);

            for (int m = matches.length - 1; m >= 0; m--)
            {
                stringBuffer.delete(matches[m].getStartIndex(), matches[m].getEndIndex());
            }

            // Each colspan= (with its leading whitespace) becomes " span=", the attribute name
            // that col elements use.
            matches = (new RE("\\s+colspan\\s*=", RE.REG_ICASE)).getAllMatches(stringBuffer);

            for (int m = matches.length - 1; m >= 0; m--)
            {
                stringBuffer.replace(matches[m].getStartIndex(), matches[m].getEndIndex(), " span=");
            }
        }
        catch (REException e)
        {
            System.out.println(e + " caught in method HtmlTableColgroup.toString()");
        }

        return stringBuffer.toString();
    }

    /*
     * Loads the table section from section's HTML string.
     */

    public void load(String string)
    {
        StringBuffer sectionHtml = new StringBuffer(string);

        try
        {
            // The deletions happen before the renaming, so a span attribute that has just become
            // colspan is not deleted here.
            REMatch matches[] = (new RE("\\s+(rowspan|colspan)\\s*=\\s*\"([^\"])\"", RE.REG_ICASE)).getAllMatches(sectionHtml);

            for (int m = matches.length - 1; m >= 0; m--)
            {
                sectionHtml.delete(matches[m].getStartIndex(), matches[m].getEndIndex());
            }

            // The leading \s+ keeps this from matching the span inside colspan, which has letters
            // right before it.
            matches = (new RE("\\s+span\\s*=", RE.REG_ICASE)).getAllMatches(sectionHtml);

            for (int m = matches.length - 1; m >= 0; m--)
            {
                sectionHtml.replace(matches[m].getStartIndex(), matches[m].getEndIndex(), " colspan=");
            }
        }
        catch (REException e)
        {
            System.out.println(e + " caught in method HtmlTableColgroup.load()");
        }

        super.load(sectionHtml.toString(), _rowseparatortag, _colseparatortag);
    }

    /*
     * Loads the table section from section's HTML string.
     */

    public void load(String attributes, String string)
    {
        // The attributes argument is not used; the constructor calls the one-argument form with
        // the whole match, colgroup tag included.
        this.load(string);
    }
}
