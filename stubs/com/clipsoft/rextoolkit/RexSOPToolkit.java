/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls. export() renders nothing and contacts no server: it writes the job it was
 * handed, with the export settings, as an XML description in UTF-8 to filePath/fileName (the
 * name as given), creating the folder.
 */
package com.clipsoft.rextoolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.clipsoft.rextoolkit.enumtype.SubmitEncodingType;
import com.clipsoft.rextoolkit.parameter.JpegExportParameter;

public class RexSOPToolkit {

    private String rexEspUrl;
    private SubmitEncodingType submitEncodingType;

    public void setRexEspUrl(String rexEspUrl) {
        this.rexEspUrl = rexEspUrl;
    }

    public void setSubmitEncodingType(SubmitEncodingType submitEncodingType) {
        this.submitEncodingType = submitEncodingType;
    }

    public void export(JpegExportParameter parameter) {
        String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<export format=\"JPEG\" espUrl=\"" + esc(rexEspUrl) + "\" submitEncoding=\"" + submitEncodingType
                + "\" oofProcessType=\"" + parameter.getOofProcessType() + "\">\n"
                + parameter.getOof()
                + "</export>\n";
        File folder = new File(parameter.getFilePath());
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, parameter.getFileName()))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // null is written as empty
    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
