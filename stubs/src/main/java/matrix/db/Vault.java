// Stand-in for the PLM server's class of the same name (the host provides the real one).
package matrix.db;

public class Vault {

	private final String name;

	public Vault(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
