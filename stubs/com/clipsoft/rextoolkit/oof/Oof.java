/*
 * Stand-in for the report server toolkit (a renderer, not served by any package registry): only
 * what comm.web.WebUtil calls. A report job: createOof() writes down what the job was given, as an XML
 * element, for RexSOPToolkit.export to write out.
 */
package com.clipsoft.rextoolkit.oof;

import java.util.ArrayList;
import java.util.List;

public class Oof {

    private String title;
    private boolean enableLog;
    private boolean enableThread;
    private final List<File> files = new ArrayList<File>();
    private final List<HttpConnection> connections = new ArrayList<HttpConnection>();
    private final List<Field> fields = new ArrayList<Field>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setEnableThread(boolean enableThread) {
        this.enableThread = enableThread;
    }

    public void addFile(File file) {
        files.add(file);
    }

    public void addConnection(HttpConnection connection) {
        connections.add(connection);
    }

    public void addField(Field field) {
        fields.add(field);
    }

    public String createOof() {
        StringBuilder sb = new StringBuilder();
        sb.append("<oof title=\"").append(esc(title)).append("\" enableLog=\"").append(enableLog)
                .append("\" enableThread=\"").append(enableThread).append("\">\n");
        for (File f : files) {
            sb.append("  <file type=\"").append(f.type).append("\" path=\"").append(esc(f.path))
                    .append("\" showParameterDialog=\"").append(f.showParameterDialog).append("\"/>\n");
        }
        for (HttpConnection c : connections) {
            sb.append("  <connection type=\"").append(c.type).append("\" path=\"").append(esc(c.path))
                    .append("\" method=\"").append(esc(c.method)).append("\" namespace=\"").append(esc(c.namespace))
                    .append("\">\n");
            for (HttpParam p : c.params) {
                sb.append("    <param name=\"").append(esc(p.name)).append("\" value=\"").append(esc(p.value)).append("\"/>\n");
            }
            for (CsvContent t : c.contents) {
                sb.append("    <content type=\"").append(t.type).append("\" rowDelim=\"").append(esc(t.rowDelim))
                        .append("\" colDelim=\"").append(esc(t.colDelim)).append("\" dataSetDelim=\"")
                        .append(esc(t.dataSetDelim)).append("\" encoding=\"").append(t.encoding).append("\"/>\n");
            }
            sb.append("  </connection>\n");
        }
        for (Field f : fields) {
            sb.append("  <field name=\"").append(esc(f.name)).append("\">").append(esc(f.value)).append("</field>\n");
        }
        return sb.append("</oof>\n").toString();
    }

    // null is written as empty
    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
