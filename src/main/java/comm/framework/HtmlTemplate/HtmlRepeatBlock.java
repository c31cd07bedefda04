package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

/**
The class <i>HtmlRepeatBlock</i> handles <i>HTML</i> block of text that has to be repeated several times
on a page with elements of the block replaced by specific values. In the template<br>

  &lt;html&gt;
     
     WELCOME TO MY SITE
     &lt;p&gt;
     &lt;br&gt;
     THE PRICES OF THE BEATTLES ALBUMS ARE:
     &lt;!-- REPEAT ALBUM --&gt;
     FFC &lt;i&gt;[AlbumTitle]&lt;/i&gt;  &lt;b&gt;[AlbumPrice]&lt;/b&gt;&lt;br&gt;
     &lt;!-- END OF REPEAT ALBUM --&gt;
     &lt;br&gt;
     FFC Beattles research<br>
     &lt;hr&gt;
     
  &lt;/html&gt;

the repeat block is bounded by &lt;!-- REPEAT ALBUM --&gt; and &lt;!-- END OF REPEAT ALBUM --&gt;
and all the elements of the block bounded by the character '[' and ']' are replaced by substrings 
given by the user and the above html template is converted to

  &lt;html&gt;
     
     WELCOME TO MY SITE
     &lt;p&gt;
     &lt;br&gt;
     THE PRICES OF THE BEATTLES ALBUMS ARE:
     FFC &lt;i&gt;Let it be&lt;/i&gt;  &lt;b&gt;$25.00&lt;/b&gt;&lt;br&gt;
     FFC &lt;i&gt;Abby Rode&lt;/i&gt;  &lt;b&gt;$26.00&lt;/b&gt;&lt;br&gt;
     &lt;br&gt;
     FFC Beattles research<br>
     &lt;hr&gt;
     
  &lt;/html&gt;

Note that the elements in the block must be bounded by the character '[' and ']'. If otherwise,
they are not recognized as block elements and remain unchanged. For example in the above template
if in the block &lt;i&gt;[AlbumTitle]&lt;/i&gt; is replaced by &lt;AlbumTitle&gt; it is included in the
final result unchanged.

Use of the methods of <i>HtmlRepeatBlock</i> allows replacement of the elements of the block with  
user values. Setting a field that is already filled in the current record starts a new record:<br>

    ...
    HtmlRepeatBlock Album = new HtmlRepeatBlock(template, "ALBUM");
    Album.setField("AlbumTitle", "Let it be");
    Album.setField("AlbumPrice", "$25.00");

    Album.setField("AlbumTitle", "Abby Rode");
    Album.setField("AlbumPrice", "$26.00");
    Album.close();
    ...

@see comm.framework.HtmlTemplate.HtmlTemplate

**/

public class HtmlRepeatBlock {
  private HtmlTemplate _template = null;
  private String       _blockname  = null;
  private String       _blockbody = null;
  private StringBuffer _result   = null;

/** Constructor.
  *
  * @param template  the associated <i>HtmlTemplate</i> object.
  * @param blockName the block name. Should be same as the name tag in <i>HtmlTemplate</i>.
  *                  eg/ in the above template <b>ALBUM</b> is the block name
  * @see <i>comm.framework.HtmlTemplate.HtmlTemplate</i>
  *
  */
  public HtmlRepeatBlock(HtmlTemplate template, String blockName) {
    _template  = template;
    _blockname = blockName.trim();
    RE regex = null;

    try {
      StringBuffer pattern = new StringBuffer();
      pattern.append("<!--\\s*REPEAT\\s+").append(_blockname).append("\\s*-->").append("((?:.|\\n)*)")
                 .append("<!--\\s*END\\s+OF\\s+REPEAT\\s+").append(_blockname).append("\\s*-->");

      regex = new RE(pattern, RE.REG_ICASE);

      REMatch m = regex.getMatch(_template.toStringBuffer());
      if (m == null) {
        _blockbody = "";
        _result = null;
      }
      else {
        _blockbody = m.toString(1).trim();
        _result    = new StringBuffer(1024 * 64);
      }
    }
    catch (REException e) { System.out.println(e + " caught in method HtmlRepeatBlock.HtmlRepeatBlock()"); }
    finally { regex = null; }
  }

  
/**
  *
  * This method must be called by the user once all the records of the block
  * are set.
  *
  */
  public void close() {
    if (_result != null) {
      RE regex = null;

      try {
        StringBuffer pattern = new StringBuffer();
        pattern.append("<!--\\s*REPEAT\\s+").append(_blockname).append("\\s*-->").append("(.|\\n)*")
               .append("<!--\\s*END\\s+OF\\s+REPEAT\\s+").append(_blockname).append("\\s*-->");

        regex = new RE(pattern, RE.REG_ICASE);
        REMatch m = regex.getMatch(_template.toStringBuffer());
        _template.toStringBuffer().replace(m.getStartIndex(), m.getEndIndex(), _result.toString().trim());
      }
      catch (REException e) { System.out.println(e + " caught in method HtmlRepeatBlock.close()"); }
    }

    _template  = null;
    _blockname = null;
    _blockbody = null;
    _result    = null;
  }
  

/**
  *
  * This method sets the value of a data field for the repeat block.
  *
  * @param  field the name of the field.
  * @param  value the string value for the field.
  *
  */
  public void setField(String field, String value) {
    if (_result == null) return; // no such block in the template
    value = (value == null) ? "" : value;
    RE regex = null;

    try {
      StringBuffer pattern = new StringBuffer(1024);
      pattern.append("\\[").append(field.trim()).append("\\]");

      regex = new RE(pattern, RE.REG_ICASE);

      REMatch m = regex.getMatch(_result);
      if (m != null)
        _result.replace(m.getStartIndex(), m.getEndIndex(), value.trim());
      else {
        pattern.delete(0, pattern.length()).append("[").append(field.trim()).append("]");
        if (_blockbody.indexOf(pattern.toString()) >= 0) {
          _result.append(_blockbody).append("\n");
          m = regex.getMatch(_result);
          _result.replace(m.getStartIndex(), m.getEndIndex(), value.trim());
        }
      }
    }
    catch (REException e) { System.out.println(e + " caught in method HtmlRepeatBlock.setField()"); }
  }
 

/**
  *
  * This method sets the value of a data field for the repeat block.
  *
  * @param  field the name of the field.
  * @param  value the integer value for the field.
  *
  */
  public void setField(String field, int value) {
    setField(field, Integer.toString(value));
  }


/**
  *
  * This method sets the same value of a data field for the repeat block in all its occurrences.
  *
  * @param  field the name of the field.
  * @param  value the string value for the field.
  *
  */
  public void setFields(String field, String value) {
    if (_result == null) return; // no such block in the template
    value = (value == null) ? "" : value;
    RE regex = null;

    try {
      StringBuffer pattern = new StringBuffer();
      pattern.append("\\[").append(field.trim()).append("\\]");

      regex = new RE(pattern, RE.REG_ICASE);

      REMatch[] m = regex.getAllMatches(_result);
      if (m.length == 0) {
      	pattern.delete(0, pattern.length()).append("[").append(field.trim()).append("]");
        if (_blockbody.indexOf(pattern.toString()) >= 0) {
          _result.append(_blockbody);
   	        m = regex.getAllMatches(_result);
      	}
      }
	    for (int i=m.length-1; i >= 0; i--) _result.replace(m[i].getStartIndex(), m[i].getEndIndex(), value.trim());
    }
    catch (REException e) { System.out.println(e + " caught in method HtmlRepeatBlock.setFields()"); }
  }


/**
  *
  * This method sets the same value of a data field for the repeat block in all its occurrences.
  *
  * @param  field the name of the field.
  * @param  value the integer value for the field.
  *
  */
  public void setFields(String field, int value) {
    setFields(field, Integer.toString(value));
  }

}  //class HtmlRepeatBlock
