package dresses.girlgames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game on an 800x600 landscape screen and prints what it shows. Not a test: run it
 * with mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp-land-mdpi")
public class Launch {
	/**
	 * This is marked as a test only so the Robolectric runner starts it; it asserts nothing.
	 */
	@Test
	public void start() {
		Screen.start();
		for (String line : Screen.shown()) System.out.println(line);
	}
}
