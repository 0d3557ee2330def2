/*
 * Parses two menu documents, and then two configurations, that share a version number, and checks
 * that the second of each leaves the stored rows untouched. The second menu document's item 2 is
 * never added, and the second configuration's latitude never replaces 48.1.
 */
package com.dradedor.appely.fightnight.database;

import static org.junit.Assert.*;

import com.dradedor.appely.fightnight.Site;
import com.dradedor.appely.fightnight.parser.ContentXmlParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version gate the sync rests on: a document of the stored version leaves the stored rows. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	private final ContentXmlParser parser = new ContentXmlParser();
	private final DatabaseHelper db = Site.db();

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds a menu document with a single item, whose id and title are both taken from id.
	 */
	private static String menus(String version, long id) {
		return "<menus version=\"" + version + "\"><menuitem><id>" + id + "</id><title>M" + id + "</title></menuitem></menus>";
	}

	private static String config(String version, String lat) {
		return "<configuration version=\"" + version + "\"><contactlatitude>" + lat + "</contactlatitude></configuration>";
	}

	@Test
	public void aDocumentOfTheStoredVersionLeavesTheRows() throws Exception {
		parser.parseMenus(Site.app(), xml(menus("2", 1)));
		parser.parseMenus(Site.app(), xml(menus("2", 2)));
		assertNotNull(db.getMenuItem(1));
		assertNull(db.getMenuItem(2));

		parser.parseConfiguration(Site.app(), xml(config("2", "48.1")));
		parser.parseConfiguration(Site.app(), xml(config("2", "50.2")));
		assertEquals("48.1", db.getConfiguration().getLatitude());
	}
}
