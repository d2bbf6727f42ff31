/*
 * Holds one entry's path, cover path, name, item count and an enabled flag that starts true.
 */
package app.ledger;

public class FileEntry {

	private String path;
	private String coverPath;
	private String fileName;
	private int count;
	private boolean enabled = true;

	public int getCount() {
		return count;
	}

	public String getPath() {
		return path;
	}

	public String getCoverPath() {
		return coverPath;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	

	public void setCount(int count) {
		this.count = count;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setPath(String path) {
		this.path = path;
		int end = this.path.lastIndexOf("/");
		// Overwrites fileName with everything from the last slash on, slash included:
		// "/sdcard/DCIM" gives "/DCIM". A path with no slash makes substring(-1) throw.
		this.fileName = this.path.substring(end);
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
