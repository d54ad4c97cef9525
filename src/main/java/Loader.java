// Makes room for the images a canvas is about to load
public final class Loader {
	Loader() {
		System.gc();
	}
}
