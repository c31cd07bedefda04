/*
 * Tests FtpUtil against an in-process Apache FtpServer and against a bare socket that records raw
 * command lines. Class setup saves the shipped supply path and port in shipped, starts the server,
 * creates GIT under its home and points WebSupplyPath at a temporary folder. Teardown stops the
 * server and restores both values. ftpServer is static so that WebSupplyXmlCallTest starts the
 * same server. Each test sets WebSupplyPort or WebSupplyPassword, which FtpUtil reads, and puts
 * the old value back in a finally block.
 */
package comm.web;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import comm.TestEnv;

public class FtpUtilTest {
  @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
  static FtpServer ftp;
  static String[] shipped;

  /** Apache FtpServer on 127.0.0.1 at a free port (set in WebSupplyPort), user geoinfo/geoinfo. */
  static FtpServer ftpServer(File home) throws Exception {
    ListenerFactory lf = new ListenerFactory();
    lf.setServerAddress("127.0.0.1");
    // Port 0 lets the listener take any free port; the real port is read back once the server has
    // started.
    lf.setPort(0);
    Listener listener = lf.createListener();
    FtpServerFactory sf = new FtpServerFactory();
    sf.addListener("default", listener);
    BaseUser user = new BaseUser();
    user.setName("geoinfo");
    user.setPassword("geoinfo");
    user.setHomeDirectory(home.getPath());
    // WritePermission lets the user upload files and make folders, which the tests need.
    user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
    UserManager users = new PropertiesUserManagerFactory().createUserManager();
    users.save(user);
    sf.setUserManager(users);
    FtpServer server = sf.createServer();
    server.start();
    // This must come after start, since only then does the listener hold its bound port.
    GlobalsWeb.WebSupplyPort = String.valueOf(listener.getPort());
    return server;
  }

  @BeforeClass public static void start() throws Exception {
    TestEnv.start();
    shipped = new String[] {GlobalsWeb.WebSupplyPath, GlobalsWeb.WebSupplyPort};
    ftp = ftpServer(tmp.newFolder("home"));
    // CreateDir makes project folders inside GIT, so GIT must already exist under the home folder.
    tmp.newFolder("home", "GIT");
    GlobalsWeb.WebSupplyPath = tmp.newFolder("supply").getPath() + "/";
  }

  @AfterClass public static void stop() {
    ftp.stop();
    GlobalsWeb.WebSupplyPath = shipped[0];
    GlobalsWeb.WebSupplyPort = shipped[1];
  }

  @Test public void uploadsDownloadsAndMakesProjectFolders() throws Exception {
    File home = new File(tmp.getRoot(), "home");
    File local = new File(GlobalsWeb.WebSupplyPath, "S0003.zip");
    Files.write(local.toPath(), "zip bytes".getBytes());
    FtpUtil session = new FtpUtil();
    // init connects and logs in; the same session then uploads into the home root and downloads
    // the file back.
    assertTrue(session.init());
    assertTrue(session.upload("/", local));
    assertEquals("zip bytes", new String(Files.readAllBytes(new File(home, "S0003.zip").toPath())));
    File back = new File(tmp.getRoot(), "back.zip");
    session.download("/", "S0003.zip", back.getPath());
    assertEquals("zip bytes", new String(Files.readAllBytes(back.toPath())));
    File none = new File(tmp.getRoot(), "none.zip");
    // Downloading a name that is not on the server leaves no local file behind.
    session.download("/", "S0004.zip", none.getPath());
    assertFalse(none.exists());
    session.disconnection();

    // CreateDir and gitCall each run on a new FtpUtil without init; gitCall uploads the local zip
    // into GIT/<code>.
    assertTrue(new FtpUtil().CreateDir("S0003"));
    assertTrue(new File(home, "GIT/S0003").isDirectory());
    assertTrue(new FtpUtil().gitCall("S0003.zip", "S0003"));
    assertEquals("zip bytes", new String(Files.readAllBytes(new File(home, "GIT/S0003/S0003.zip").toPath())));

    // With a wrong password, init returns false; the value is restored in finally because later
    // tests log in with the shared setting.
    GlobalsWeb.WebSupplyPassword = "wrong";
    try {
      assertFalse(new FtpUtil().init());
    } finally {
      GlobalsWeb.WebSupplyPassword = "geoinfo";
    }
  }

  /** The embedded server reads commands as UTF-8 only; this one answers 200 to all and keeps them. */
  @Test public void sendsKoreanNamesAsEucKr() throws Exception {
    // Listens on loopback only, takes a free port and has a backlog of one, since only one client
    // connects.
    final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    final List<String> got = new ArrayList<String>();
    Thread t = new Thread() {
      @Override public void run() {
        try (Socket s = server.accept()) {
          // Lines are decoded as EUC-KR, so the Korean folder name matches only if FtpUtil sends
          // it in that encoding.
          BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "EUC-KR"));
          OutputStream out = s.getOutputStream();
          out.write("220 ok\r\n".getBytes());
          // Sends the greeting, then stores each command line and answers 200 to it, until the
          // client closes the connection.
          for (String line; (line = in.readLine()) != null; out.write("200 ok\r\n".getBytes())) got.add(line);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };
    t.start();
    String port = GlobalsWeb.WebSupplyPort;
    GlobalsWeb.WebSupplyPort = String.valueOf(server.getLocalPort());
    try {
      FtpUtil session = new FtpUtil();
      assertTrue(session.CreateDir("시추"));
      session.disconnection();
      // Waits up to five seconds for the server thread to finish before got is read.
      t.join(5000);
    } finally {
      GlobalsWeb.WebSupplyPort = port;
      server.close();
    }
    // The expected MKD path is WebSupplyDir, then GIT/, then the folder name.
    assertTrue(got.toString(), got.contains("MKD " + GlobalsWeb.WebSupplyDir + "GIT/시추"));
  }
}
