/*
 * Exercises FileCopy on temporary folders. start copies one file, and copy duplicates a tree while
 * leaving the source in place. copyAllDir moves a tree or file and returns false when moving onto
 * an existing folder. copyAllDirByNewProjectCode moves while replacing the AB12 prefix with CD34.
 * The second test covers single files and a dangling link that does not stop the copy.
 */
package comm.web;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCopyTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void copiesAndMovesFolders() throws Exception {
    File src = tmp.newFolder("src");
    new File(src, "AB12_sub").mkdir();
    byte[] big = new byte[3000];
    Arrays.fill(big, (byte) 'x');
    write(new File(src, "AB12_a.txt"), big);
    write(new File(src, "AB12_sub/AB12_b.txt"), "B".getBytes());
    // keep.txt has no AB12 prefix, so the rename case shows that only prefixed names change.
    write(new File(src, "AB12_sub/keep.txt"), "K".getBytes());
    FileCopy fc = new FileCopy();
    fc.start(new File(src, "AB12_a.txt").getPath(), new File(tmp.getRoot(), "one.txt").getPath());
    assertArrayEquals(big, read(tmp.getRoot(), "one.txt"));

    File cp = tmp.newFolder("cp");
    fc.copy(src, cp);
    assertArrayEquals(big, read(cp, "AB12_a.txt"));
    assertArrayEquals("B".getBytes(), read(cp, "AB12_sub/AB12_b.txt"));
    assertTrue(new File(src, "AB12_sub/AB12_b.txt").exists());

    // src still exists, so moving cp onto it returns false, and cp is still there for the next
    // move.
    assertFalse(fc.copyAllDir(cp, src));
    assertTrue(fc.copyAllDir(cp, new File(tmp.getRoot(), "mv")));
    assertFalse(cp.exists());
    assertArrayEquals("K".getBytes(), read(tmp.getRoot(), "mv/AB12_sub/keep.txt"));

    // The new code CD34 comes before the old code AB12: AB12_a.txt becomes CD34_a.txt, AB12_sub
    // becomes CD34_sub, keep.txt keeps its name, and the source folder is gone afterwards.
    assertTrue(fc.copyAllDirByNewProjectCode(src, new File(tmp.getRoot(), "new"), "CD34", "AB12"));
    assertFalse(src.exists());
    assertArrayEquals(big, read(tmp.getRoot(), "new/CD34_a.txt"));
    assertArrayEquals("B".getBytes(), read(tmp.getRoot(), "new/CD34_sub/CD34_b.txt"));
    assertArrayEquals("K".getBytes(), read(tmp.getRoot(), "new/CD34_sub/keep.txt"));
  }

  @Test public void movesSingleFileAndCopiesPastUnopenedOnes() throws Exception {
    File a = tmp.newFile("AB12_a.txt");
    write(a, "A".getBytes());
    FileCopy fc = new FileCopy();
    // A plain file is moved as well, and the folder to/ is created for it.
    assertTrue(fc.copyAllDir(a, new File(tmp.getRoot(), "to/a.txt")));
    assertArrayEquals("A".getBytes(), read(tmp.getRoot(), "to/a.txt"));
    assertTrue(fc.copyAllDirByNewProjectCode(new File(tmp.getRoot(), "to/a.txt"), new File(tmp.getRoot(), "b.txt"), "CD34", "AB12"));
    assertArrayEquals("A".getBytes(), read(tmp.getRoot(), "b.txt"));

    // a link to nothing cannot be opened; the rest is copied all the same
    File src = tmp.newFolder("src");
    // The link points at a file that does not exist, so opening it fails; copy must still carry on
    // and copy b.txt.
    Files.createSymbolicLink(new File(src, "gone.txt").toPath(), new File(src, "none").toPath());
    write(new File(src, "b.txt"), "B".getBytes());
    File cp = tmp.newFolder("cp");
    fc.copy(src, cp);
    assertArrayEquals("B".getBytes(), read(cp, "b.txt"));
  }

  private static void write(File f, byte[] b) throws Exception {
    Files.write(f.toPath(), b);
  }

  private static byte[] read(File dir, String name) throws Exception {
    return Files.readAllBytes(new File(dir, name).toPath());
  }
}
