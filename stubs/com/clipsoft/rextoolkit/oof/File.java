/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls. The report form file of a job.
 */
package com.clipsoft.rextoolkit.oof;

import com.clipsoft.rextoolkit.oof.enumtype.FileType;

public class File {

    FileType type;
    String path;
    boolean showParameterDialog;

    public void setType(FileType type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShowParameterDialog(boolean showParameterDialog) {
        this.showParameterDialog = showParameterDialog;
    }
}
