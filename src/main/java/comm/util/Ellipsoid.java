/*
 * Stores the doubles a and f, which the constructor sets and code in the package can read.
 */
package comm.util;

public class Ellipsoid {

	double a;
	double f;

	public Ellipsoid(double a, double f) {
		this.a = a;
		this.f = f;
	}
}
