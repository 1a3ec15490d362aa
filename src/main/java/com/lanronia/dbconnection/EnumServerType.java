package com.lanronia.dbconnection;

/**
 * The database platforms.
 */
public enum EnumServerType {
	ORACLE("Oracle", "Oracle"), //$NON-NLS-1$ //$NON-NLS-2$
	SQLSERVER("Microsoft SQL Server", "SQLServer"), //$NON-NLS-1$ //$NON-NLS-2$
	DB2("IBM DB2", "DB2"), //$NON-NLS-1$ //$NON-NLS-2$
	MYSQL("MySQL", "MySQL"), //$NON-NLS-1$ //$NON-NLS-2$
	POSTGRESQL("PostgreSQL", "PostgreSQL"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String name;
	private final String className;

	EnumServerType(String name, String className) {
		this.name = name;
		this.className = className;
	}

	/**
	 * @return the display name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the name from which the platform's nature is built
	 */
	public String getClassName() {
		return className;
	}
}
