// Stand-in for the PLM server's class of the same name (the host provides the real one).
package matrix.util;

public class UUID {

	public static String getNewUUIDString() {
		return java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
