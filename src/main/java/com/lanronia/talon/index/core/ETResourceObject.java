package com.lanronia.talon.index.core;

/**
 * A database object created by a statement in an SQL file.
 */
public class ETResourceObject {

	/**
	 * The object types, and the kinds of the categories that group them.
	 */
	public enum ETResourceType {
		TABLE, VIEW, PROCEDURE, FUNCTION, TRIGGER, INDEX, UNKNOWN, OBJ_PARENT, CONNECTION;

		/**
		 * @return the type of that name, or UNKNOWN for a name that is none
		 */
		public static ETResourceType safeValueOf(String name) {
			try {
				return valueOf(name);
			} catch (RuntimeException e) {
				return UNKNOWN;
			}
		}
	}

	private final ETResourceType type;
	private final String name;
	private final String resourcePath;
	private final int objectStartOffset;
	private final int startOffset;
	private final int displayTextLength;

	/**
	 * @param resourcePath the workspace path of the file, such as /Proj/dir/a.sql
	 * @param objectStartOffset where Open starts to search for the name; not before the name
	 * @param startOffset where the object's name stands
	 * @param displayTextLength the length of the name as it is written
	 */
	public ETResourceObject(ETResourceType type, String name, String resourcePath, int objectStartOffset,
			int startOffset, int displayTextLength) {
		this.type = type;
		this.name = name;
		this.resourcePath = resourcePath;
		this.objectStartOffset = objectStartOffset;
		this.startOffset = startOffset;
		this.displayTextLength = displayTextLength;
	}

	public ETResourceType getType() {
		return type;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public int getObjectStartOffset() {
		return objectStartOffset;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getDisplayTextLength() {
		return displayTextLength;
	}

	@Override
	public String toString() {
		return name;
	}
}
