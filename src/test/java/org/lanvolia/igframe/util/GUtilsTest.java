/*
 * Tests GUtils: formatting play time and numbers, loading resources from the classpath or else
 * from a file, strict rectangle intersection, cached properties and implInterface walking a type
 * hierarchy. Missing resources and files give null rather than an exception. The properties test
 * depends on the order of its calls, because values kept in memory from earlier calls decide what
 * later calls return.
 */
package org.lanvolia.igframe.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lanvolia.igframe.core.GContext;

public class GUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String text) throws IOException {
		File file = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	@Test
	public void formatsPlayTimeAndNumbers() {
		// 75500000 is shown as 75.5 seconds, which is 1 minute 15.5 seconds.
		assertEquals("01:15.500", GUtils.formatPlayTime(75500000L));
		assertEquals("12:05.250", GUtils.formatPlayTime(725250000L));
		assertEquals("00:00.000", GUtils.formatPlayTime(0L));
		// The second argument sets how many digits follow the seconds; a negative value drops the
		// fraction.
		assertEquals("01:15.5", GUtils.formatPlayTime(75500000L, 1));
		assertEquals("00:09", GUtils.formatPlayTime(9000000L, -2));
		assertEquals("29.97", GUtils.formatNum(29.968, "0.00"));
		// The default FPS format rounds 29.6 to a whole 30.
		assertEquals("30", GUtils.formatNum(29.6, GContext.DEFAULT_FPS_PREC));
	}

	@Test
	public void loadsFromClasspathElseFile() throws Exception {
		// A leading slash is looked up on the classpath; other paths fall back to the file system.
		InputStream in = GUtils.loadInputStream("/res/images/igf_icon.png");
		assertNotNull(in);
		in.close();
		File file = write("data.txt", "hello");
		assertArrayEquals("hello".getBytes("UTF-8"), GUtils.loadByteArray(file.getPath()));
		assertNull(GUtils.loadInputStream(new File(folder.getRoot(), "missing").getPath()));
		assertNull(GUtils.loadByteArray(new File(folder.getRoot(), "missing").getPath()));

		assertNotNull(GUtils.getResouceURL("/res/images/igf_icon.png"));
		// A name without a leading slash is looked up next to GUtils in its package.
		assertNotNull(GUtils.getResouceURL("GUtils.class"));
		assertEquals(GUtils.getResouceURL("/res/images/igf_icon.png").toURI(),
				GUtils.getResouceURI("/res/images/igf_icon.png"));
		assertNull(GUtils.getResouceURL("/res/none.png"));
		assertNull(GUtils.getResouceURI("/res/none.png"));
	}

	@Test
	public void intersectRectIsStrict() {
		assertTrue(GUtils.intersectRect(0, 0, 10, 10, 9, 9, 20, 20));
		assertFalse(GUtils.intersectRect(0, 0, 10, 10, 10, 0, 20, 10));
		assertFalse(GUtils.intersectRect(0, 0, 10, 10, 0, 10, 10, 20));
		assertTrue(GUtils.intersectRect(0, 0, 10, 10, 2, 2, 4, 4));
		assertFalse(GUtils.intersectRect(0, 0, 10, 10, -5, -5, 0, 0));
	}

	@Test
	public void propertiesLoadOnceThenComeFromMemory() throws Exception {
		File first = write("a.properties", "name=first\nonly=a\n");
		File second = write("b.properties", "name=second\n");
		// Loading with false reads the file. Loading with true returns the value already in
		// memory, whatever path is given.
		assertEquals("first", GUtils.getProperty(first.getPath(), "name", false));
		assertEquals("first", GUtils.getProperty(second.getPath(), "name", true));
		assertEquals("second", GUtils.getProperty(second.getPath(), "name", false));
		// Reading b.properties did not drop "only", so the key from a.properties stays in memory.
		assertEquals("a", GUtils.getProperty(second.getPath(), "only", true));
		assertNull(GUtils.getProperty(second.getPath(), "none", true));
	}

	/**
	 * The chain Child, Parent, Deeper, Derived, Base makes implInterface go through both a
	 * superclass and two superinterfaces.
	 */
	interface Base {
	}

	interface Derived extends Base {
	}

	interface Deeper extends Derived {
	}

	static class Parent implements Deeper {
	}

	static class Child extends Parent {
	}

	@Test
	public void implInterfaceFollowsSuperinterfacesAndSuperclasses() {
		GUtils utils = new GUtils();
		// The interface is named by a string and found through the whole chain.
		assertTrue(utils.implInterface(Child.class, Base.class.getName()));
		assertTrue(utils.implInterface(Child.class, Deeper.class.getName()));
		assertTrue(utils.implInterface(ArrayList.class, Collection.class.getName()));
		assertTrue(utils.implInterface(ArrayList.class, List.class.getName()));
		assertFalse(utils.implInterface(Child.class, Serializable.class.getName()));
		// Object declares no interfaces, so the walk finds nothing.
		assertFalse(utils.implInterface(Object.class, Base.class.getName()));
	}
}
