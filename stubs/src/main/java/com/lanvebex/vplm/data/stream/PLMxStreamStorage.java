// Stand-in for the PLM server's stream storage (the host provides the real one):
// the bytes of one named stream of a representation, none if it has no such stream.
package com.lanvebex.vplm.data.stream;

public class PLMxStreamStorage {

	private final byte[] data;
	private boolean open;

	public PLMxStreamStorage(byte[] data) {
		this.data = data;
	}

	public void open(String mode) {
		open = true;
	}

	public int getIndexsize() {
		return data == null ? 0 : 1;
	}

	public byte[] readStream(int index) {
		if (!open || index != 0 || data == null)
			throw new IllegalStateException("No stream " + index + " open");
		return data.clone();
	}

	public void close() {
		open = false;
	}
}
