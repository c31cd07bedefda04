package comm.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a supply folder into one zip file. Entry names are relative to the folder, with '/'
 * between parts; java.util.zip writes them as UTF-8 and marks them so, so Korean names survive.
 */
public class ZipUtils {
	
	/**
	 * Writes the whole tree under sourceDir into zipPath, folders included as entries.
	 * zipPath must lie outside sourceDir. When deleteSource is true the folder is removed
	 * after the zip is complete; with false nothing is deleted.
	 */
	public static void createZipFile(String sourceDir, String zipPath, boolean deleteSource) throws IOException {
		File source = new File(sourceDir);
		if (!source.isDirectory()) {
			throw new IOException("not a folder: " + sourceDir);
		}
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			addFolder(zos, source, "");
		} finally {
			zos.close();
		}
		if (deleteSource) {
			new WebUtil().deleteFolder(source);
		}
	}
	
	private static void addFolder(ZipOutputStream zos, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException("cannot list: " + folder);
		}
		byte[] buff = new byte[4096];
		for (int i = 0; i < files.length; i++) {
			String name = prefix + files[i].getName();
			if (files[i].isDirectory()) {
				zos.putNextEntry(new ZipEntry(name + "/"));
				zos.closeEntry();
				addFolder(zos, files[i], name + "/");
			} else {
				zos.putNextEntry(new ZipEntry(name));
				InputStream in = new FileInputStream(files[i]);
				try {
					int size;
					while ((size = in.read(buff)) > -1) {
						zos.write(buff, 0, size);
					}
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
		}
	}
}
