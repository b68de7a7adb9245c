/*
 * Checks end to end that dt, given only the hardware id, reads back as a map the text that de
 * encrypted under mds of that id plus md of the jar holding Method.
 */
package com.lanmeren.license.function;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MethodIT {
	@Test
	public void dtDecodesLicenceKeyedOnHardwareAndJar() throws Exception {
		Method method = new Method();
		String jar = new File(Method.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
		// The trailing "junk" segment has no '=' and is absent from the expected map, so dt must
		// skip such entries.
		String licence = method.de(method.mds("hw-1") + method.md(jar), "user=alice;seats=5;junk");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("user", "alice");
		expected.put("seats", "5");
		assertEquals(expected, method.dt("hw-1", licence));
	}
}
