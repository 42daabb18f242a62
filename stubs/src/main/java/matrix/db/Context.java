// Stand-in for the PLM server's database context (the host provides the real one):
// the user, password, role and vault of a connection, and its transaction state.
package matrix.db;

import matrix.util.MatrixException;

public class Context {

	private String user;
	private String password;
	private String role;
	private Vault vault;
	private boolean transactionActive;

	public Context(String user, String password, String role, String vault) {
		this.user = user;
		this.password = password;
		this.role = role;
		this.vault = new Vault(vault);
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public Vault getVault() {
		return vault;
	}

	public void resetContext(String user, String password, String vault) throws MatrixException {
		this.user = user;
		this.password = password;
		this.vault = new Vault(vault);
	}

	public boolean isTransactionActive() {
		return transactionActive;
	}

	/**
	 * The update flag is ignored here; the server opens a read-only or an update transaction by
	 * it.
	 */
	public void start(boolean update) throws MatrixException {
		if (transactionActive)
			throw new MatrixException("Transaction already active");
		transactionActive = true;
	}

	public void commit() throws MatrixException {
		transactionActive = false;
	}

	public void abort() throws MatrixException {
		transactionActive = false;
	}
}
