/*
 * Loads a native library from a fixed absolute path, and test prints a constant line.
 */
package comm.util;

public class DllTest {
	
	public void dllLoad() {		
		System.load("C:/Inetpub/wwwroot/GEOINFO/Server/XWebMapServer.dll");
	}
	
	public void test() {		
		System.out.println("asdfadsf");
	}

}
