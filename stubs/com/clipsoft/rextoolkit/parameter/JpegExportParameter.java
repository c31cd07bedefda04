/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls (the setters), and the getters RexSOPToolkit.export reads: what it
 * is to write, and where.
 */
package com.clipsoft.rextoolkit.parameter;

import com.clipsoft.rextoolkit.parameter.enumtype.OofProcessType;

public class JpegExportParameter {

    private String oof;
    private OofProcessType oofProcessType;
    private String filePath;
    private String fileName;

    public void setOof(String oof) {
        this.oof = oof;
    }

    public void setOofProcessType(OofProcessType oofProcessType) {
        this.oofProcessType = oofProcessType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOof() {
        return oof;
    }

    public OofProcessType getOofProcessType() {
        return oofProcessType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
