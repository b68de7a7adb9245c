/*
 * Builds a key from args[0] and the jar holding Method, encrypts args[1] with de, then prints the
 * cipher text and dt's result; both args are required.
 */
import java.io.File;

import com.lanmeren.license.function.Method;

/**
 * Encrypts a key=value;key=value text with the key that dt uses for a hardware id,
 * prints the cipher text, then decodes it with dt and prints the map.
 */
public class LicenseExample {
	public static void main(String[] args) throws Exception {
		Method method = new Method();
		String jar = new File(Method.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
		// The key joins mds of args[0] with md of the jar file, so running from another jar gives
		// a different key.
		String licence = method.de(method.mds(args[0]) + method.md(jar), args[1]);
		System.out.println(licence);
		System.out.println(method.dt(args[0], licence));
	}
}
