/*
 * Stand-in for the shapefile helper library: only makeShapeFile, which comm.web.WebSupplyXml
 * calls. It writes a plain ESRI point shapefile (.shp, .shx, .dbf, plus a .cpg naming the
 * attribute charset) by hand.
 */
package com.ictway.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ShapeMakerHelper {

    private static final String CHARSET = "EUC-KR";

    /**
     * Reads every remaining row of rs (rs is left open) and writes outDir/projectCode.shp, .shx,
     * .dbf and .cpg: one point per row at (xColumn, yColumn), the other columns as character
     * attributes encoded in EUC-KR.
     */
    public void makeShapeFile(ResultSet rs, String projectCode, String outDir, String xColumn, String yColumn)
            throws Exception {
        ResultSetMetaData md = rs.getMetaData();
        List<Integer> cols = new ArrayList<Integer>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            String label = md.getColumnLabel(i);
            if (!label.equalsIgnoreCase(xColumn) && !label.equalsIgnoreCase(yColumn)) {
                cols.add(i);
            }
        }
        int[] widths = new int[cols.size()];
        Arrays.fill(widths, 1);
        List<double[]> points = new ArrayList<double[]>();
        List<byte[][]> records = new ArrayList<byte[][]>();
        while (rs.next()) {
            points.add(new double[] { rs.getDouble(xColumn), rs.getDouble(yColumn) });
            byte[][] values = new byte[cols.size()][];
            for (int i = 0; i < values.length; i++) {
                String v = rs.getString(cols.get(i));
                values[i] = (v == null ? "" : v).getBytes(CHARSET);
                widths[i] = Math.min(254, Math.max(widths[i], values[i].length));
            }
            records.add(values);
        }

        int n = points.size();
        double[] box = new double[4];
        for (int i = 0; i < n; i++) {
            double[] p = points.get(i);
            if (i == 0 || p[0] < box[0]) box[0] = p[0];
            if (i == 0 || p[1] < box[1]) box[1] = p[1];
            if (i == 0 || p[0] > box[2]) box[2] = p[0];
            if (i == 0 || p[1] > box[3]) box[3] = p[1];
        }

        // .shp: 100-byte header, then per point an 8-byte record header and 20 bytes of content.
        ByteBuffer shp = header(100 + 28 * n, box);
        ByteBuffer shx = header(100 + 8 * n, box);
        for (int i = 0; i < n; i++) {
            shx.order(ByteOrder.BIG_ENDIAN).putInt((100 + 28 * i) / 2).putInt(10);
            shp.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(10);
            shp.order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(points.get(i)[0]).putDouble(points.get(i)[1]);
        }

        // .dbf (dBASE III): header, 32-byte field descriptors, records of space-padded text.
        int recordLength = 1;
        for (int w : widths) recordLength += w;
        int headerLength = 32 + 32 * cols.size() + 1;
        ByteBuffer dbf = ByteBuffer.allocate(headerLength + recordLength * n + 1).order(ByteOrder.LITTLE_ENDIAN);
        Calendar today = Calendar.getInstance();
        dbf.put((byte) 3).put((byte) (today.get(Calendar.YEAR) - 1900))
                .put((byte) (today.get(Calendar.MONTH) + 1)).put((byte) today.get(Calendar.DAY_OF_MONTH));
        dbf.putInt(n).putShort((short) headerLength).putShort((short) recordLength).put(new byte[20]);
        for (int i = 0; i < cols.size(); i++) {
            String name = md.getColumnLabel(cols.get(i)).toUpperCase();
            byte[] nameBytes = name.substring(0, Math.min(10, name.length())).getBytes("US-ASCII");
            dbf.put(Arrays.copyOf(nameBytes, 11)).put((byte) 'C').put(new byte[4]);
            dbf.put((byte) widths[i]).put((byte) 0).put(new byte[14]);
        }
        dbf.put((byte) 0x0D);
        for (byte[][] values : records) {
            dbf.put((byte) ' ');
            for (int i = 0; i < values.length; i++) {
                int len = Math.min(widths[i], values[i].length);
                dbf.put(values[i], 0, len);
                for (int k = len; k < widths[i]; k++) dbf.put((byte) ' ');
            }
        }
        dbf.put((byte) 0x1A);

        write(new File(outDir, projectCode + ".shp"), shp.array());
        write(new File(outDir, projectCode + ".shx"), shx.array());
        write(new File(outDir, projectCode + ".dbf"), dbf.array());
        write(new File(outDir, projectCode + ".cpg"), CHARSET.getBytes("US-ASCII"));
    }

    /** The 100-byte main file header shared by .shp and .shx; the file length is in 16-bit words. */
    private static ByteBuffer header(int fileBytes, double[] box) {
        ByteBuffer b = ByteBuffer.allocate(fileBytes);
        b.order(ByteOrder.BIG_ENDIAN).putInt(9994).put(new byte[20]).putInt(fileBytes / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(1);
        for (double d : box) b.putDouble(d);
        return b.put(new byte[32]);
    }

    private static void write(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
