/*
 * Uploads and downloads files over FTP using the host, port, credentials and base directory held
 * in GlobalsWeb. init builds a client into the shared field, logs in and switches to binary
 * transfers in local passive mode; upload, download and disconnection then reuse that same client,
 * so init or CreateDir has to run first. call and gitCall each wrap a whole connect, upload and
 * disconnect sequence on a separate FtpUtil, building the remote directory and local file path
 * from the settings. I/O failures are printed and turned into a false result rather than thrown.
 */
package comm.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUtil {
	
	/**
	 * Shared by every transfer method; null until init or CreateDir runs, and each of them
	 * replaces it with a new client.
	 */
	private FTPClient client = null;
	
	// FTP 접속
	public boolean init() {
		String host = GlobalsWeb.WebSupplyServer;
		// Parsed before any network step, so a non-numeric port setting throws
		// NumberFormatException out of init.
		int port = Integer.parseInt(GlobalsWeb.WebSupplyPort);
		String userName = GlobalsWeb.WebSupplyUser;
		String passWord = GlobalsWeb.WebSupplyPassword;
		
		client = new FTPClient();
		
		FTPClientConfig config = new FTPClientConfig();
		client.configure(config);
		
		// The control encoding governs how path names go over the wire, so Korean directory
		// and file names are sent as EUC-KR. It is taken up when the connection opens.
		client.setControlEncoding("euc-kr");
		try {
			client.connect(host, port);
			client.login(userName, passWord);
			// Login is the last command sent, so this reply code is the login's answer.
			int reply = client.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				client.disconnect();
				System.err.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u03ba\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u017a\u03b4\ufffd\ufffd\u07fd\ufffd\ufffd\u03f4\ufffd");
			}
			
			// Binary type passes zip bytes through unchanged; passive mode only sets client state
			// and takes effect on the next data transfer.
			client.setFileType(FTP.BINARY_FILE_TYPE);
			client.setFileTransferMode(FTP.BINARY_FILE_TYPE);
			client.enterLocalPassiveMode();
			
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reports socket state rather than the login reply; the disconnect above makes this false
		// when the reply is negative.
		return client.isConnected();
	}
	
	// FTP 업로드
	public boolean upload(String dir, File file) {

		InputStream in = null;
		boolean result = false;
		try {
			in = new FileInputStream(file);
			// The remote path is plain concatenation, so dir must end with a separator: dir "up/"
			// and file "P1.zip" give "up/P1.zip".
			result = client.storeFile(dir + file.getName() , in);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The local stream is closed whether or not the store succeeded.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public void download(String dir, String downloadFileName, String path) {

		FileOutputStream out = null;
		InputStream in = null;

		try {
			// Same concatenation rule as upload: dir must end with a separator.
			dir = dir + downloadFileName;
			in = client.retrieveFileStream(dir);
			// retrieveFileStream returns null when the server refuses; the server's reply text
			// goes into the exception, which the catch below prints.
			if (in == null) throw new FileNotFoundException(client.getReplyString());
			out = new FileOutputStream(new File(path));
			int i;
			// Copies one byte at a time until read returns -1; the file at path is created or
			// overwritten.
			while ((i = in.read()) != -1) {
				out.write(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 세션 해제
	public void disconnection() {
		try {
			// Logs out first, then closes the socket only if it is still open.
			client.logout();
			if(client.isConnected()) {
				client.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean call(String PROJECT_CODE) {
		// Works on a separate instance, so this object's client is left untouched.
		FtpUtil ftp = new FtpUtil();	
		String dir = GlobalsWeb.WebSupplyDir;
		boolean result = false;
		if (ftp.init()) {
			// Uploads WebSupplyPath + code + ".zip" into WebSupplyDir; code "P1" sends the local
			// file ending "P1.zip".
			result = ftp.upload(dir, new File(GlobalsWeb.WebSupplyPath + PROJECT_CODE + ".zip"));
			ftp.disconnection();
		} 
		return result;
	}	
	
	public boolean gitCall(String file, String PROJECT_CODE) {
		FtpUtil ftp = new FtpUtil();	
		// The trailing "/" is needed because upload appends the file name directly; this is the
		// directory CreateDir makes.
		String dir = GlobalsWeb.WebSupplyDir +"GIT/"+ PROJECT_CODE + "/";
		boolean result = false;
		if (ftp.init()) {
			result = ftp.upload(dir, new File(GlobalsWeb.WebSupplyPath + file));
			ftp.disconnection();
		} 
		return result;
	}

    /**
     * FTP에 적재하기 위한 디렉터리 생성
     * @param PROJECT_CODE
     * @return 디렉터리 생성 여부
     */
    public boolean CreateDir(String PROJECT_CODE)
    {
        //설정한 ftp정보
        String host = GlobalsWeb.WebSupplyServer;
        int port = Integer.parseInt(GlobalsWeb.WebSupplyPort);
        String userName = GlobalsWeb.WebSupplyUser;
        String passWord = GlobalsWeb.WebSupplyPassword;

        boolean isCreateDir = false;
        boolean con_state = false;

        // Repeats init's connect, login and binary setup on this instance's client, which stays
        // connected after return until disconnection is called.
        client = new FTPClient();
        FTPClientConfig config = new FTPClientConfig();
        client.configure(config);
        client.setControlEncoding("euc-kr");
        try
        {
            client.connect(host, port);
            client.login(userName, passWord);
            int reply = client.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply))
            {
                client.disconnect();
                System.err.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u03ba\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u017a\u03b4\ufffd\ufffd\u07fd\ufffd\ufffd\u03f4\ufffd");
            }

            client.setFileType(FTP.BINARY_FILE_TYPE);
            client.setFileTransferMode(FTP.BINARY_FILE_TYPE);
            client.enterLocalPassiveMode();

        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        con_state = client.isConnected();
        if (con_state)
        {
            System.out.println("ftp접속 성공");
            String dir = GlobalsWeb.WebSupplyDir +"GIT/"+ PROJECT_CODE;
            try
            {
                System.out.println("Create Dir=============== " + dir);
                System.out.println(client);
                // True only when the server answers the directory request with a positive reply.
                isCreateDir = client.makeDirectory(dir);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return isCreateDir;
    }
}
