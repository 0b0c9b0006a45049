/*
 * Checks that every resource number in the compiled R class belongs to the same type and name in
 * the aapt-generated target/gen/R.java. Reflection over R's nested classes builds a map from
 * number to "type/name". A regex walk over the generated source then looks up each int constant in
 * that map and collects every mismatch.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The packaged resources carry R.java's numbers: aapt's own R (target/gen) must agree with it. */
public class IdsPinnedTest {
	@Test
	public void aaptNumbersAreRJavaNumbers() throws Exception {
		Map<Integer, String> taken = new HashMap<Integer, String>();
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// Styleable entries are skipped because their int fields are indexes into
				// attribute arrays, not resource numbers, and so they repeat.
				if (field.getType() == int.class && !type.getSimpleName().equals("styleable")) {
					taken.put(field.getInt(null), type.getSimpleName() + "/" + field.getName());
				}
			}
		}
		String aapt = new String(Files.readAllBytes(Paths.get("target/gen/R.java")), "UTF-8");
		// The two alternatives split the source: group 1 matches a nested class header, and groups
		// 2 and 3 match an int field with a lowercase hex literal.
		Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+)=(0x[0-9a-f]+);").matcher(aapt);
		List<String> wrong = new ArrayList<String>();
		String type = null;
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
			} else if (!type.equals("styleable")) {
				String name = type + "/" + m.group(2);
				// Integer.decode reads the 0x prefix. A number that R.java lacks gives a null
				// owner, which is also recorded as wrong.
				String owner = taken.get(Integer.decode(m.group(3)));
				if (!name.equals(owner)) {
					wrong.add(name + " " + m.group(3) + " is " + owner + " in R.java");
				}
			}
		}
		// The expected value is an empty list, so one failure lists every mismatch together.
		assertEquals("run .ci/pin_ids.py", new ArrayList<String>(), wrong);
	}
}
