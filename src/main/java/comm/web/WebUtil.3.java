package comm.web;

import comm.framework.dbcp.DatabaseQuery;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Helpers for clearing one hole's temporary data from the web database and its image folder.
 */
public class WebUtil {

	// TEMP 데이타 삭제
	public boolean deleteHole(String PROJECT_CODE, String HOLE_CODE, DatabaseQuery query, Connection webCon) throws SQLException {

		// Removes every TEMP_ row for one project and hole, then that hole's image folder under
		// CH. A failing DELETE throws SQLException, which skips the remaining tables and the image
		// folder. Whether the earlier deletes stay depends on the commit mode of webCon, which
		// this method neither sets nor commits.
		boolean result = false;

		String Qry = "";

		// TEMP
		Qry = " DELETE FROM TEMP_HEADER                     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		// The query argument is never read, because each step replaces it with a fresh
		// DatabaseQuery bound to the same two codes. A table with no matching rows is simply left
		// unchanged.
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_HEADER_CORE                     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_SELECTCLASS_INFO           WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_REFERENCE WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_LAYER_INFO                 WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_SPT                        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_RQD                        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DSF                        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELD_PRESSUREMETER        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_SLICKENSIDE_INFO           WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_Q                          WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_RMR                        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELD_WATERPRESSURE        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_WP_TEST                    WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELD_PERMEABILITY         WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELDPER_SUB               WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELD_CONE_PENETRATION     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CONE_PENETRATION_IMAGES    WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_SAMPLE_INFO                WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CLASSIFICATION             WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CONSOLIDATION_USUAL        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CONSOLIDATION              WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CBR_COMPAC                 WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_UNCONFINED_USUAL           WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_TRIAXIAL_USUAL             WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_TRIAXIAL_CU                WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_TRIAXIAL_UU                WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_RESONANT_USUAL             WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_RESONANT                   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_REPEATED_TRIAXIAL_USUAL    WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_REPEATED_TRIAXIAL          WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_POINTLOAD             WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_JOINTSHEAR            WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_UNIAXIAL              WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_TRIAXIAL              WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_RESONANT_USUAL        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_RESONANT              WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_REPEATED_TRIAXIAL_U   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_REPEATED_TRIAXIAL     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_BOREHOLE_WAVE   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_BOREHOLE_WAVE_PS     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DOWNHOLE   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DOWNHOLE_PS     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DENSITY   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DENSITY_SUB     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		// TEMP 이미지 삭제
		String deletePath = GlobalsWeb.WebImagePath + "CH" + "/" + PROJECT_CODE + "/" + HOLE_CODE;
		// "CH" is appended to WebImagePath with no separator, so WebImagePath must end with one
		// for these paths to sit under the image folder.
		File baseDir = new File(GlobalsWeb.WebImagePath + "CH");
		File projectDir = new File(GlobalsWeb.WebImagePath + "CH" + "/" + PROJECT_CODE);
		File delfile = new File(deletePath);
		// Deletion happens only if the project folder is strictly inside CH and the hole folder is
		// strictly inside the project folder. An empty HOLE_CODE makes delfile resolve to
		// projectDir itself, and an empty PROJECT_CODE makes projectDir resolve to CH. In either
		// case nothing is deleted.
		if (isInsideFolder(baseDir, projectDir) && isInsideFolder(projectDir, delfile)) {
			deleteFolder(delfile);
		}

		// This is true whenever the end is reached, including when no image folder existed or the
		// path checks refused deletion.
		result = true;

		return result;
	}

	private static boolean isInsideFolder(File base, File target) {
		try {
			// Canonical paths resolve ".." segments and symbolic links before comparing, so a code
			// cannot walk the target out of the base. A PROJECT_CODE of ".." makes projectDir
			// resolve to the parent of CH, and the check fails.
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// getCanonicalPath normally drops a trailing separator but keeps it for a root such as
			// "/". The check avoids producing a doubled separator in that case.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			// Both checks are needed. The separator on the prefix stops a sibling such as /img/CHX
			// from matching base /img/CH, and the length test rejects a target that resolves to
			// the base itself. Example: base /img/CH gives prefix /img/CH/. Then /img/CH/P1
			// passes, while /img/CHX/P1 and /img/CH fail.
			return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so the folder is kept rather than
			// deleted.
			return false;
		}
	}
}
