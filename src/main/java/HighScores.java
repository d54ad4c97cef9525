// The top score table: five rows shown, the sixth is where a new score goes
public final class HighScores {
	static String[] names = new String[6];
	static int[] scores = new int[6];

	// Orders both arrays together, highest score first
	static void sort(String[] names, int[] scores) {
		for (int i = 1; i < scores.length; i++) {
			for (int j = i; j > 0 && scores[j] > scores[j - 1]; j--) {
				int score = scores[j];
				scores[j] = scores[j - 1];
				scores[j - 1] = score;
				String name = names[j];
				names[j] = names[j - 1];
				names[j - 1] = name;
			}
		}
	}
}
