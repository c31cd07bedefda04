/*
 * Finds one opening tag in the template's text by its id attribute and reads or edits that tag's
 * attributes, its inner HTML, or the whole element in place. No positions are stored: every method
 * runs the id search again over the buffer returned by the template's toStringBuffer(), so an
 * object stays usable after other edits as long as the tag keeps its id. Each edit is made
 * directly on that buffer. The content methods pair the opening tag with its closing tag by
 * counting tags of the same type nested between them.
 */
package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

/**
<code>HtmlElement</code> class presents a friendly way to manipulate the values of attributes of a <i>HTML</i> tag.

@see comm.framework.HtmlTemplate.HtmlTemplate
@see comm.framework.HtmlTemplate.HtmlQueryString
@see comm.framework.HtmlTemplate.HtmlRepeatBlock
*/
public class HtmlElement {


  /**
   * Source of the text that every lookup searches and every edit changes.
   */
  private HtmlTemplate _template;
  /**
   * Inserted as-is into each tag search pattern, between the quotes of id="...".
   */
  private String       _elementId;

  /**
   *  <p>Creates an HtmlElement object.</p> 
   */
  public HtmlElement(HtmlTemplate template, String elementId) {
    _template  = template;
    // Trimmed so padding in the argument does not become part of the id searched for; a null id
    // throws here.
    _elementId = elementId.trim();
  }


  /**
   * Gives the full text of the opening tag, from '<' to '>', or an empty string when no tag has
   * this id; getAttribute and hasAttribute search only this text.
   */
  public String toString() {
    REMatch m = getTag();
    return (m != null) ? m.toString() : "";
  }

  
  /**
   * Returns the first tag, matched case-insensitively, whose id attribute equals the element id
   * and which has at least one character before the whitespace that precedes id; null when nothing
   * matches or the pattern cannot be built.
   */
  private REMatch getTag() {
    RE      RegularExpression = null;
    REMatch TagMatch          = null;

    try {
      String  Pattern = "<([^>]+)\\s+id\\s*=\\s*\"" + _elementId + "\"([^>]*)\\s*>";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagMatch = RegularExpression.getMatch(_template.toStringBuffer()); 
      RegularExpression = null;
    }
    catch (REException REE) {
      System.out.println(REE + " caught in method HtmlElement.getTag()");
      RegularExpression = null;
    }
    finally {
      RegularExpression = null;
    }

    return TagMatch;
  }


  /**
   *  <p>Returns the attribute value of an HtmlElement.</p> 
   */
  public String getAttribute(String attrName) {
    RE      RegularExpression = null;
    REMatch AttributeMatch     = null;
    String  Tag               = this.toString();

    try {
      // The name must follow whitespace and the value must be double-quoted, so an unquoted,
      // valueless or missing attribute all give an empty string. Example: in <input id="q"
      // Value="a b">, getAttribute("value") returns a b.
      String  Pattern = "\\s+" + attrName.trim() + "\\s*=\\s*\"([^\"]*)\"";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      AttributeMatch = RegularExpression.getMatch(Tag);
    }
    catch (REException e) { System.out.println(e + " caught in method HtmlElement.getAttribute()"); }

    return (AttributeMatch != null) ? AttributeMatch.toString(1) : "";
  }


  /**
   *  <p>Return TRUE if the HtmlElement has the attribute attrName defined.</p> 
   */
  public boolean hasAttribute(String attrName) {
    RE      RegularExpression = null;
    REMatch AttributeMatch     = null;
    String  Tag               = this.toString();

    try {
      // outside any quoted value: an even number of quotes lies between the name and the tag's end
      String  Pattern = "\\s+" + attrName.trim() + "(?=([^\">]*\"[^\">]*\")*[^\">]*>)(\\s*=|\\s+|>)";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      AttributeMatch = RegularExpression.getMatch(Tag);
    }
    catch (REException e) { System.out.println(e + " caught in method HtmlElement.hasAttribute()"); }

    // True also for attributes without a value: in <input id="q" disabled>,
    // hasAttribute("disabled") is true, but in <input id="q" title=" disabled"> it is false
    // because the word sits inside a quoted value.
    return AttributeMatch != null;
  }


  /**
   *  <p>Set the value of an attribute into an HtmlElement.</p> 
   */
  public void setAttribute(String attrName, String attrValue) {
    attrName = attrName.trim();
    // A null value becomes an empty string, so the attribute is written as name="".
    attrValue = (attrValue == null) ? "" : attrValue;

    // Clearing any existing copy first keeps the tag to one attribute of this name; since removal
    // shifts the text, the tag is searched again below instead of reusing an earlier match.
    removeAttribute(attrName);
    
    StringBuffer Tag        = _template.toStringBuffer();
    RE           RegularExpression = null;
    REMatch      TagMatch          = null;

    try {
      String  Pattern = "<([^>]+)\\s+id\\s*=\\s*\"" + _elementId + "\"([^>]*)\\s*>";
      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagMatch = RegularExpression.getMatch(Tag); 

      // getEndIndex()-1 is the position of the closing '>', so the new attribute goes right before
      // it. Example: <img id="p" src="a.gif"> with setAttribute("alt", "x") becomes <img id="p"
      // src="a.gif" alt="x">.
      if (TagMatch != null)
        Tag.insert((TagMatch.getEndIndex() - 1), " " + attrName + "=\"" + quoteAttributeValue(attrValue) + "\"");
    }
    catch (REException REE) { System.out.println(REE + " caught in method HtmlElement.removeAttribute()"); }
    finally { 
      RegularExpression = null;
      TagMatch          = null;
    }
    
  }


  /**
   * Replaces each double quote with &quot; so the value cannot end the quoted attribute early;
   * every other character is copied unchanged. The value must not be null; setAttribute maps null
   * to an empty string before calling here.
   */
  private static String quoteAttributeValue(String value) {
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '"') sb.append("&quot;");
      else sb.append(c);
    }
    return sb.toString();
  }


  /**
   *  <p>Inserts an attribute into an HtmlElement. It's usefull to insert
   *  attributes as "disabled".</p> 
   */
  public void setAttribute(String attrName) {
    attrName = attrName.trim();

    removeAttribute(attrName);

    StringBuffer Tag               = _template.toStringBuffer();
    RE           RegularExpression = null;
    REMatch      TagMatch          = null;

    String  Pattern = "<([^>]+)\\s+id\\s*=\\s*\"" + _elementId + "\"([^>]*)\\s*>";

    try {
      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagMatch          = RegularExpression.getMatch(Tag); 

      // Adds only the name, after a space, for valueless attributes; for example <option id="o">
      // becomes <option id="o" selected>.
      if (TagMatch != null)
        Tag.insert((TagMatch.getEndIndex() - 1), " " + attrName);
    }
    catch (REException REE) { System.out.println(REE + " caught in method HtmlElement.removeAttribute()"); }
    finally { 
      RegularExpression = null;
      TagMatch          = null;
    }
  }


  /**
   *  <p>Remove an attribute value from an HtmlElement.</p> 
   */
  public void removeAttribute(String attrName) {
    // Removing the id attribute itself makes every later call on this object find no tag, because
    // all lookups search by id.
    attrName = attrName.trim();

    StringBuffer Tag = _template.toStringBuffer();
    RE           RegularExpression = null;
    REMatch      TagMatch          = null;

    try {
      String  Pattern = "<([^>]+)\\s+id\\s*=\\s*\"" + _elementId + "\"([^>]*)\\s*>";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagMatch = RegularExpression.getMatch(Tag); 

      if (TagMatch != null) {
        // The tag's bounds are kept so the attribute match found below can be checked to lie
        // inside this tag.
        int StartTag = TagMatch.getStartIndex();
        int EndTag   = TagMatch.getEndIndex();
        // the whole name with its value, or followed by a space or the tag's end, outside any quoted value
        Pattern = "\\s+" + attrName.trim() + "(\\s*=\\s*\"[^\"]*\"|(?=[\\s/>]))(?=([^\">]*\"[^\">]*\")*[^\">]*>)";

        RegularExpression = new RE(Pattern, RE.REG_ICASE);
        // The search starts at the tag's '<' but may run on into later tags; the bounds check
        // below discards such a match so another element's attribute is not removed. Only the
        // first match is removed, so a duplicated attribute keeps its later copies.
        TagMatch = RegularExpression.getMatch(Tag, StartTag);
        if (TagMatch != null)
          if ((StartTag < TagMatch.getStartIndex()) && (TagMatch.getStartIndex() < EndTag))
            Tag.replace(TagMatch.getStartIndex(), TagMatch.getEndIndex(), "");
      }
    }
    catch (REException REE) { System.out.println(REE + " caught in method HtmlElement.removeAttribute()"); }
    finally { 
      RegularExpression = null;
      TagMatch          = null;
    }
    
  }


  /**
   *  <p>Returns the type of the HtmlElement. For example, in the tag &#60;img&#62; the 
   *  type is "img".</p> 
   */
  public String getNodeType() {
    StringBuffer Tag = _template.toStringBuffer();
    REMatch TagMatch = getTag();

    if (TagMatch == null) return "";

    // Start begins at the '<' of the matched tag; the first loop skips whitespace after it, so <
    // IMG id="p"> still yields img.
    int End, Start = TagMatch.getStartIndex();

    for (Start += 1; Character.isWhitespace(Tag.charAt(Start)); Start++);
    // The name ends at the first character that is neither letter nor digit, so h1 stays whole;
    // both loops stop by the tag's closing '>' at the latest.
    for (End = Start; Character.isLetterOrDigit(Tag.charAt(End)); End++);

    return Tag.substring(Start, End).toLowerCase();
  }

  /**
   * <p>Returns the HTML located between the opening and the closing tags of the HTML element this
   * HtmlElement object represents.</p>
   */
  public String getInnerHTML() {
    StringBuffer Template             = _template.toStringBuffer();
    REMatch      TagMatch             = getTag();
    RE           RegularExpression    = null;
    REMatch[]    TagOpenNodeType      = null;
    REMatch[]    TagCloseNodeType     = null;

    if (TagMatch == null) return "";

    try {
      // Opening and closing tags of this type are collected from the element's own '<' onward, so
      // the first opening match is the element itself; the trailing (\s+|>) keeps div from
      // matching a longer name such as divx.
      String Pattern    = "<\\s*" + this.getNodeType() + "(\\s+|>)";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagOpenNodeType   = RegularExpression.getAllMatches(Template, TagMatch.getStartIndex()); 

      Pattern           = "</\\s*" + this.getNodeType() + "(\\s+|>)";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagCloseNodeType   = RegularExpression.getAllMatches(Template, TagMatch.getStartIndex()); 
    }
    catch (REException REE) { System.out.println(REE + " caught in method HtmlElement.getTag()"); }
    finally { RegularExpression = null; }

    if (TagCloseNodeType.length == 0) return ""; // no closing tag: nothing inside

    int I = 0;
    int J = 0;
 
    // Walks the closing tags in order; for each one, J counts the opening tags that start before
    // it. The loop stops at the first closing tag where those openings are no more than the
    // closings seen so far, which balances the element. Example: <div id="a"><div>x</div></div>
    // gives J=2 against one closing at the first </div>, so the second is chosen. If the closings
    // run out first, the last one found is used.
    do {
      for (J = 0; (J < TagOpenNodeType.length) && (TagOpenNodeType[J].getStartIndex() < TagCloseNodeType[I].getStartIndex()); J++);
      I++;
    } while((I < TagCloseNodeType.length) && (J > I));
    // The inner HTML runs from just after the opening tag's '>' to the start of the chosen closing
    // tag, excluding both tags.
    return Template.substring(TagMatch.getEndIndex(), TagCloseNodeType[I - 1].getStartIndex());
  }


  /**
   *  <p>Set the HTML located between the opening and the closing tags of the HTML element this 
   *  HtmlElement object represents.</p> 
   */
  public void setInnerHTML(String innerHTML) {
    StringBuffer Template             = _template.toStringBuffer();
    REMatch      TagMatch             = getTag();
    RE           RegularExpression    = null;
    REMatch[]    TagOpenNodeType      = null;
    REMatch[]    TagCloseNodeType     = null;

    if (TagMatch == null) return;

    try {
      String Pattern    = "<\\s*" + this.getNodeType() + "(\\s+|>)";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagOpenNodeType   = RegularExpression.getAllMatches(Template, TagMatch.getStartIndex()); 

      Pattern           = "</\\s*" + this.getNodeType() + "(\\s+|>)";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagCloseNodeType   = RegularExpression.getAllMatches(Template, TagMatch.getStartIndex()); 
    }
    catch (REException REE) { System.out.println(REE + " caught in method HtmlElement.getTag()"); }
    finally { RegularExpression = null; }

    if (TagCloseNodeType.length == 0) return; // no closing tag: nothing inside

    int I = 0;
    int J = 0;
 
    do {
      for (J = 0; (J < TagOpenNodeType.length) && (TagOpenNodeType[J].getStartIndex() < TagCloseNodeType[I].getStartIndex()); J++);
      I++;
    } while((I < TagCloseNodeType.length) && (J > I));
    // Swaps only the content; both tags stay, so the element can still be found by its id
    // afterwards.
    Template.replace(TagMatch.getEndIndex(), TagCloseNodeType[I - 1].getStartIndex(), innerHTML);
  }


  /**
   *  <p>Replace the HTML located between the opening and the closing tags, including tags, of 
   *  the HTML element this HtmlElement object represents.</p> 
   */
  public void replaceHTML(String newHTML) {
    StringBuffer Template             = _template.toStringBuffer();
    REMatch      TagMatch             = getTag();
    RE           RegularExpression    = null;
    REMatch[]    TagOpenNodeType      = null;
    REMatch[]    TagCloseNodeType     = null;

    if (TagMatch == null) return;

    try {
      String Pattern    = "<\\s*" + this.getNodeType() + "(\\s+|>)";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagOpenNodeType   = RegularExpression.getAllMatches(Template, TagMatch.getStartIndex()); 

      Pattern           = "</\\s*" + this.getNodeType() + "(\\s+|>)";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagCloseNodeType   = RegularExpression.getAllMatches(Template, TagMatch.getStartIndex()); 
    }
    catch (REException REE) { System.out.println(REE + " caught in method HtmlElement.getTag()"); }
    finally { RegularExpression = null; }

    // With no closing tag of this type after the element, only the opening tag is replaced.
    if (TagCloseNodeType.length == 0) { Template.replace(TagMatch.getStartIndex(), TagMatch.getEndIndex(), newHTML); return; } // no closing tag: the tag alone

    int I = 0;
    int J = 0;
 
    do {
      for (J = 0; (J < TagOpenNodeType.length) && (TagOpenNodeType[J].getStartIndex() < TagCloseNodeType[I].getStartIndex()); J++);
      I++;
    } while((I < TagCloseNodeType.length) && (J > I));
    // Replaces from the opening tag's '<' through the end of the matched closing tag; if newHTML
    // carries no tag with the same id, later calls on this object find no tag, or another tag with
    // that id.
    Template.replace(TagMatch.getStartIndex(), TagCloseNodeType[I - 1].getEndIndex(), newHTML);
  }


  /**
   *  <p>Remove the HTML of an HTML element, including its opening and its closing tags.</p> 
   */
  public void remove() {
    StringBuffer Template             = _template.toStringBuffer();
    REMatch      TagMatch             = getTag();
    RE           RegularExpression    = null;
    REMatch[]    TagOpenNodeType      = null;
    REMatch[]    TagCloseNodeType     = null;

    if (TagMatch == null) return;

    try {
      String Pattern    = "<\\s*" + this.getNodeType() + "(\\s+|>)";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagOpenNodeType   = RegularExpression.getAllMatches(Template, TagMatch.getStartIndex()); 

      Pattern           = "</\\s*" + this.getNodeType() + "(\\s+|>)";

      RegularExpression = new RE(Pattern, RE.REG_ICASE);
      TagCloseNodeType   = RegularExpression.getAllMatches(Template, TagMatch.getStartIndex()); 
    }
    catch (REException REE) { System.out.println(REE + " caught in method HtmlElement.getTag()"); }
    finally { RegularExpression = null; }

    // With no closing tag, only the opening tag is deleted.
    if (TagCloseNodeType.length == 0) { Template.delete(TagMatch.getStartIndex(), TagMatch.getEndIndex()); return; } // no closing tag: the tag alone

    int I = 0;
    int J = 0;
 
    do {
      for (J = 0; (J < TagOpenNodeType.length) && (TagOpenNodeType[J].getStartIndex() < TagCloseNodeType[I].getStartIndex()); J++);
      I++;
    } while((I < TagCloseNodeType.length) && (J > I));


    // Deletes the whole element with its nested content; afterwards this object finds the next tag
    // with the same id, if any.
    Template.delete(TagMatch.getStartIndex(), TagCloseNodeType[I - 1].getEndIndex());
  }


}
