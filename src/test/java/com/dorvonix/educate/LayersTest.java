/*
 * Exercises the app's non-screen code directly, with no activity: the Yddb medicine database
 * copied from the app's assets, FileUtils' per-chapter practice history and search-word list,
 * TimeUtil's string–long conversion and XmlParserManager's callbacks. The database test creates
 * the relative data/data directory when it is missing and removes only what it made. It closes
 * Yddb before deleting the copied file, so the next getYDDB copies it afresh, and closes it again
 * at the end.
 */
package com.dorvonix.educate;

import static org.junit.Assert.*;

import com.dorvonix.educate.mode.SearchHistoryData;
import com.dorvonix.educate.mode.TestHistoryMode;
import com.dorvonix.educate.util.FileUtils;
import com.dorvonix.educate.util.TimeUtil;
import com.dorvonix.educate.util.XmlParserManager;
import com.dorvonix.util.database.yddb.CPMedicine;
import com.dorvonix.util.database.yddb.Catalog;
import com.dorvonix.util.database.yddb.Medicine;
import com.dorvonix.util.database.yddb.PData;
import com.dorvonix.util.database.yddb.Product;
import com.dorvonix.util.database.yddb.Yddb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The non-screen layers: the medicine dictionary, the saved practice history, the tool-list parser. */
public class LayersTest extends AppTestBase {

	@Test
	public void medicineDictionaryCopiesAssetThenWalksCatalogsAndSearches() {
		// Yddb's path is relative to the working directory ("/" on a device, where data/data exists)
		File root = new File("data"), copy = new File("data/data/com.dorvonix.educate.v2/yaodian.db");
		// Records whether this run creates "data", so the cleanup deletes directories only when
		// this test made them.
		boolean made = !root.exists();
		new File("data/data").mkdirs();
		// Closing the database before deleting its file makes the following getYDDB produce a new
		// copy, which existsDB then confirms.
		Yddb.getYDDB(app).closedb();
		copy.delete();
		Yddb db = Yddb.getYDDB(app);
		try {
			assertTrue(Yddb.existsDB());
			// Parent id "0" lists the top-level catalogs; the last of them is catalog 1.
			List<PData> top = db.getCatalogWithPID("0");
			Catalog last = (Catalog) top.get(top.size() - 1);
			assertEquals(1, last.CatalogID);
			assertEquals("抗微生物药", last.CatalogName);
			boolean penicillin = false;
			// Catalog 1's children must include catalog 11.
			for (PData p : db.getCatalogWithPID("1"))
				penicillin |= ((Catalog) p).CatalogID == 11 && ((Catalog) p).CatalogName.equals("青霉素类");
			assertTrue(penicillin);
			List<Medicine> meds = db.getMedicineWithCatalogID("11");
			assertEquals(1, meds.get(0).MedicineID);
			assertEquals("阿莫西林", meds.get(0).MedicineName);

			assertTrue(found(db.SearchDbWithInPutTxt("amxl"), Medicine.class, 1));
			assertTrue(found(db.SearchDbWithInPutTxt("fenbide"), Product.class, 5));
			assertTrue(found(db.SearchDbWithInPutTxt("ganmao"), CPMedicine.class, 1));
			// A search text that matches nothing gives an empty list, not null.
			assertTrue(db.SearchDbWithInPutTxt("zzzz").isEmpty());
		} finally {
			db.closedb();
			if (made) {
				copy.delete();
				new File("data/data/com.dorvonix.educate.v2").delete();
				new File("data/data").delete();
				root.delete();
			}
		}
	}

	/**
	 * A hit matches on exact class and that type's own id field; any hit that is neither Medicine
	 * nor Product is cast to CPMedicine.
	 */
	static boolean found(List<PData> hits, Class<?> type, int id) {
		for (PData p : hits)
			if (p.getClass() == type && id == (p instanceof Medicine ? ((Medicine) p).MedicineID
					: p instanceof Product ? ((Product) p).ProductID : ((CPMedicine) p).CPMedicineID))
				return true;
		return false;
	}

	@Test
	public void practiceHistoryRoundTripsPerChapterAndIsEmptyWhenMissing() {
		Map<String, Integer> chosen = new HashMap<>();
		chosen.put("1", 0);
		chosen.put("3", 2);
		// Saves answers for book 101, type 1, chapter 1011, with last index 4.
		FileUtils.saveTestHistory(app, 101, 1, 1011, chosen, 4);
		TestHistoryMode h = FileUtils.getTestHistory(app, 101, 1, 1011);
		assertEquals(4, h.getLastidx());
		assertEquals(chosen, h.getMap());

		// A chapter with nothing saved returns an empty history with last index 0 rather than
		// null.
		TestHistoryMode other = FileUtils.getTestHistory(app, 101, 1, 1012);
		assertEquals(0, other.getLastidx());
		assertTrue(other.getMap().isEmpty());
		FileUtils.delTestHistory(app, 101, 1, 1011);
		assertTrue(FileUtils.getTestHistory(app, 101, 1, 1011).getMap().isEmpty());
	}

	@Test
	public void searchHistoryKeepsTheTenNewestNewestFirst() {
		// Eleven words exceed the ten kept, so w1 drops out; re-adding w5 moves it to the front
		// without a duplicate.
		for (int i = 1; i <= 11; i++) FileUtils.addSearchWords(app, "w" + i);
		FileUtils.addSearchWords(app, "w5"); // searched again: moves to the front
		List<String> words = new ArrayList<>();
		for (SearchHistoryData d : FileUtils.getSearchWords(app)) words.add(d.getSerchtext());
		assertEquals(List.of("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), words);
		List<SearchHistoryData> byAge = FileUtils.getSearchWords(app);
		// Times run from 100 down to 91 in list order; after sorting, w2 (91) comes first and w5
		// (100) last, so the order is oldest first.
		for (int i = 0; i < byAge.size(); i++) byAge.get(i).setSearchtime(100 - i);
		Collections.sort(byAge);
		assertEquals("w2", byAge.get(0).getSerchtext());
		assertEquals("w5", byAge.get(9).getSerchtext());
	}

	@Test
	public void afternoonTimesKeepTheirHour() {
		TimeUtil t = TimeUtil.getInstance();
		// A round trip through a long at 15:30 must come back as 15:30, not 03:30.
		assertEquals("2015-04-21 15:30:00", t.conLongtimeToSting(t.conStringtimeToLong("2015-04-21 15:30:00")));
	}

	@Test
	public void toolListParserReportsTitleAndItemsThenEnd() throws Exception {
		// The third item has no info attribute.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><list><title name=\"医学图库\"/>"
				+ "<item id=\"1\" name=\"人体解剖图谱\" count=\"2\" src=\"anatomy.xml\" info=\"图谱目录\"/>"
				+ "<item id=\"2\" name=\"检验\" count=\"1\" src=\"lab.txt\" info=\"说明\"/>"
				+ "<item id=\"3\" name=\"心脏\" count=\"1\" src=\"heart.jpg\"/></list>";
		List<String> seen = new ArrayList<>();
		new XmlParserManager(new XmlParserManager.XmlCallBack() {
			public void tagstart(String name, String text, Hashtable<String, String> a) {
				// The root is recorded by name alone, the title with its name attribute, and each
				// item with its attributes in a fixed order.
				seen.add(name.equals("title") ? "title " + a.get("name")
						: name.equals("item") ? a.get("id") + " " + a.get("name") + " " + a.get("count") + " " + a.get("src") + " " + a.get("info") : name);
			}

			public void tagend(String name, String text, Hashtable<String, String> a) {
			}

			public void xmlend() {
				seen.add("end");
			}
		}).ParserXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// The missing info attribute reads as null from the Hashtable and prints as "null". xmlend
		// comes once, after every tag.
		assertEquals(List.of("list", "title 医学图库", "1 人体解剖图谱 2 anatomy.xml 图谱目录", "2 检验 1 lab.txt 说明", "3 心脏 1 heart.jpg null", "end"), seen);
	}
}
