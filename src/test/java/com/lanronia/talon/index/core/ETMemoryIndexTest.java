/*
 * Checks the memory index parser, which finds the objects that CREATE statements define in SQL
 * text. Each case parses a string under a workspace path and checks the types, names and offsets
 * returned; the helper turns results into "TYPE name" strings in the order they were found.
 */
package com.lanronia.talon.index.core;

import static org.junit.Assert.assertEquals;

import com.lanronia.talon.index.core.ETResourceObject.ETResourceType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ETMemoryIndexTest {

	private static List<String> found(String sql) {
		List<String> result = new ArrayList<String>();
		for (ETResourceObject obj : ETMemoryIndex.parse(sql, "/P/a.sql")) {
			// toString gives the name as shown, without quotes and with any schema prefix.
			result.add(obj.getType() + " " + obj);
		}
		return result;
	}

	@Test
	public void findsEachTypeWhateverItsCase() {
		// Mixed case and line breaks between CREATE and the type still match. The sequence
		// statement yields nothing, so only six objects are expected.
		assertEquals(List.of("TABLE t", "VIEW v", "PROCEDURE p", "FUNCTION f", "TRIGGER g", "INDEX i"),
				found("create table t (a int); Create View v as select 1;\nCREATE\n  PROCEDURE p; "
						+ "create function f; create trigger g; create index i on t(a); create sequence s;"));
	}

	@Test
	public void skipsCommentsAndReadsOrReplace() {
		// The line comment, the closed block comment and the unclosed block comment at the end
		// hide their CREATE statements. The quoted "s"."t3" comes back as s.t3.
		assertEquals(List.of("VIEW v2", "TABLE s.t3"),
				found("-- create table t1\n/* create table t2\n */ create or replace view v2 as select 1;\n"
						+ "create table \"s\".\"t3\" (a int); /* create table t4"));
	}

	@Test
	public void readsIfNotExistsAndUniqueIndexesAndOpenSearchesFromTheName() {
		String sql = "CREATE TABLE t (id INT);\nCREATE TABLE IF NOT EXISTS audit_log (id INT);\n"
				+ "CREATE UNIQUE INDEX ux_t ON t (id); create unique table u (id INT);";
		// IF NOT EXISTS is skipped to reach the name, and UNIQUE before INDEX is accepted. "unique
		// table" yields no object.
		assertEquals(List.of("TABLE t", "TABLE audit_log", "INDEX ux_t"), found(sql));
		ETResourceObject t = ETMemoryIndex.parse(sql, "/P/a.sql").get(0);
		// Open looks for the name forward from this offset, case-insensitively: not at the T of CREATE
		assertEquals(sql.indexOf("t ("), sql.toLowerCase().indexOf("t", t.getObjectStartOffset()));
	}

	@Test
	public void offsetsPointAtTheNameAsWritten() {
		String sql = "select * from orders;\nCREATE TABLE \"orders\" (id int);";
		ETResourceObject obj = ETMemoryIndex.parse(sql, "/P/a.sql").get(0);
		assertEquals(ETResourceType.TABLE, obj.getType());
		assertEquals("/P/a.sql", obj.getResourcePath());
		// The start offset points at the opening quote and the length covers both quotes, 8
		// characters, while toString drops them. The earlier unquoted orders in the select is not
		// a CREATE, so it is not found.
		assertEquals(sql.indexOf("\"orders\""), obj.getStartOffset());
		assertEquals("\"orders\"".length(), obj.getDisplayTextLength());
		assertEquals("orders", obj.toString());
	}
}
