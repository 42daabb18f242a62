// Stand-in for the PLM server's class of the same name (the host provides the real one).
package matrix.util;

public class MatrixException extends Exception {

	public MatrixException(String message) {
		super(message);
	}
}
