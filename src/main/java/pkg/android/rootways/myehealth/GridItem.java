package pkg.android.rootways.myehealth;

/** One dashboard tile: its name and its icon. */
public class GridItem {

	String name;
	/**
	 * The icon, kept as the int passed in.
	 */
	int image;

	public GridItem(String name, int image) {
		this.name = name;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public int getImage() {
		return image;
	}
}
