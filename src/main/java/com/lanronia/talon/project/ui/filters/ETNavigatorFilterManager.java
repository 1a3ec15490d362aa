package com.lanronia.talon.project.ui.filters;

import com.lanronia.talon.index.core.ETResourceObject.ETResourceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Manager of all filters (enabled and not) in the Navigator.
 * <br/>
 * Be aware that we have two kinds of filters in the Navigator:
 * <ol>
 * <li>User defined</li>
 * <li>System (always enabled). E.g. non SQL files filter</li>
 * </ol>
 * 
 * This class is not meant to filter the Navigator.
 * 
 */
public final class ETNavigatorFilterManager {
	
	private static final ETNavigatorFilterManager INSTANCE = new ETNavigatorFilterManager();

	private static final List<ETNavigatorFilter> ENABLED = new ArrayList<ETNavigatorFilter>();
	private static final List<ETNavigatorFilter> DISABLED = new ArrayList<ETNavigatorFilter>();

	/**
	 * Semicolon character used for separating Talon filters
	 */
	public static final String FILTER_SEPARATOR = ";";
	
	/**
	 * Comma character used for separating information in a Filter
	 */
	public static final String FILTER_PROPERTIES_SEPARATOR = ",";
	
	private ETNavigatorFilterManager() {
		// Singleton
	}
	
	public static ETNavigatorFilterManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Updates the a list of filters given as string
	 * 
	 * @param allFilters
	 *            String representation of a set of ETNavigatorFilter's
	 * @param updateEnabled
	 *            true {@code allFilters} should be included in the list of
	 *            enabled Filters false {@code allFilters} should be included in
	 *            the list of disabled filters
	 */
	public void updateFilters(String allFilters, boolean updateEnabled) {
		
		List<ETNavigatorFilter> filterList = updateEnabled ? ENABLED : DISABLED;
		
		filterList.clear();
		
		filterList.addAll(loadFiltersFromString(allFilters, updateEnabled));
	}
	
	/**
	 * A reference to the list of filters
	 * 
	 * @param filterEnabled
	 *            true for returning the list enabled filters false for
	 *            returning list of disabled filters.
	 * @return All filters (enabled or not depending on {@code filterEnabled})
	 */
	public Collection<ETNavigatorFilter> getFilters(boolean filterEnabled) {
		if (filterEnabled) {
			return ENABLED;
		}
		
		return DISABLED;
	}
	
	/**
	 * Loads a ETNavigatorFilter from a String. The string {@code filter} is
	 * expected to store information about a ETNavigatorFilter using the 
	 * following format:
	 * <br/>
	 * filterName,filepath,TYPE1,TYPE2,...
	 * 
	 * @param filter
	 *            with file location
	 * @param enabled
	 *            whether it will be applied.
	 * 
	 * @return {@link ETNavigatorFilter} if successful or null
	 */
	private static ETNavigatorFilter loadFilterFromString(String filter, boolean enabled) {
		
		String[] props = filter.split(FILTER_PROPERTIES_SEPARATOR);
		
		if (props.length < 3) {
			// For filters to have sense, we expect at least 3 tokens/properties
			return null;
		}
		
		String name = props[0];
		String fileName = props[1];
		
		ArrayList<ETResourceType> types = new ArrayList<ETResourceType>();
		for (int i = 2; i < props.length; ++i) {
			types.add(ETResourceType.safeValueOf(props[i]));
		}

		return new ETNavigatorFilter(name, fileName, types, enabled);
	}
	
	/**
	 * Parses a pre-formatted string representing ETNavigatorFilter objects.
	 * 
	 * @param allFilters
	 *            filters separated by {@link #FILTER_SEPARATOR}.
	 * @param enabled
	 *            true for being enabled else false.
	 * 
	 * @return list of {@link ETNavigatorFilter}.
	 */
	public static List<ETNavigatorFilter> loadFiltersFromString(String allFilters, boolean enabled) {
		
		ArrayList<ETNavigatorFilter> filterList = new ArrayList<ETNavigatorFilter>();
		
		String[] filters = allFilters.split(FILTER_SEPARATOR);
		for (int i = 0; i < filters.length; ++i) {
			if (! StringUtils.isBlank(filters[i])) {
				ETNavigatorFilter aFilter = loadFilterFromString(filters[i], enabled);
				if (aFilter != null) {
					filterList.add(aFilter);
				}
			}
		}
		
		return filterList;
	}
	
	/**
	 * Gets a single Talon filter formatted to disk
	 * 
	 * @return the filter as String
	 */
	private static CharSequence getFilterAsString(ETNavigatorFilter filter) {
		StringBuilder builder = new StringBuilder();
		builder = builder.append(filter.getName())
				.append(FILTER_PROPERTIES_SEPARATOR)
				.append(filter.getFileName());
		Collection<ETResourceType> types = filter.getTypes();

		for (ETResourceType type : types) {
			builder = builder.append(FILTER_PROPERTIES_SEPARATOR).append(
					type.name());
		}

		return builder;
	}
	
	/**
	 * Generates a String representation of the list of filters
	 * 
	 * @return All filters <Filter name,filepath,TYPE1,TYPE2,...>
	 */
	public static String getFiltersAsString(List<ETNavigatorFilter> allFilters) {
		StringBuilder builder = new StringBuilder();
		for (ETNavigatorFilter filter : allFilters) {
			builder = builder.append(getFilterAsString(filter)).append(
					FILTER_SEPARATOR);
		}

		return builder.toString();
	}
}
