/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls. How the data a connection fetches is split.
 */
package com.clipsoft.rextoolkit.oof;

import com.clipsoft.rextoolkit.oof.enumtype.ContentType;
import com.clipsoft.rextoolkit.oof.enumtype.EncodingType;

public class CsvContent {

    final ContentType type;
    String rowDelim;
    String colDelim;
    String dataSetDelim;
    EncodingType encoding;

    CsvContent(ContentType type) {
        this.type = type;
    }

    public void setRowDelim(String rowDelim) {
        this.rowDelim = rowDelim;
    }

    public void setColDelim(String colDelim) {
        this.colDelim = colDelim;
    }

    public void setDataSetDelim(String dataSetDelim) {
        this.dataSetDelim = dataSetDelim;
    }

    public void setEncoding(EncodingType encoding) {
        this.encoding = encoding;
    }
}
