/*
 * loadFiltersFromString reads ';'-separated entries of name, file and types. Blank entries and
 * those with fewer than three fields, such as "short,/P/a.sql", are skipped, and an unknown type
 * name becomes UNKNOWN. When true is passed, the filter reports itself enabled. getFiltersAsString
 * writes each filter followed by ';', so its output matches the input text.
 */
package com.lanronia.talon.project.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.talon.index.core.ETResourceObject.ETResourceType;

import java.util.List;

import org.junit.Test;

public class ETNavigatorFilterManagerTest {

	@Test
	public void parsesFiltersSkippingBlankAndShortOnes() {
		List<ETNavigatorFilter> filters = ETNavigatorFilterManager.loadFiltersFromString(
				"short,/P/a.sql;  ;;tables,/P/a.sql,TABLE,VIEW;odd,/P/b.sql,NO_SUCH_TYPE", true);
		assertEquals(2, filters.size());
		assertEquals("tables", filters.get(0).getName());
		assertEquals("/P/a.sql", filters.get(0).getFileName());
		assertEquals(List.of(ETResourceType.TABLE, ETResourceType.VIEW), filters.get(0).getTypes());
		assertTrue(filters.get(0).isEnabled());
		assertEquals(List.of(ETResourceType.UNKNOWN), filters.get(1).getTypes());
	}

	@Test
	public void stringFormReadsBackTheSameFilters() {
		String text = "tables,/P/a.sql,TABLE,VIEW;views,/P/b.sql,VIEW;";
		assertEquals(text, ETNavigatorFilterManager.getFiltersAsString(ETNavigatorFilterManager.loadFiltersFromString(text, false)));
	}
}
