package com.dalrotia.selenium.runner.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * class to manage a set of properties and to be able to override property already set by System properties.
 * 
 */
public class PropertiesManager {

	/**
	 * properties given by internal values
	 */
	PropertiesConfiguration propertiesToManage = null;

	/**
	 * default constructor
	 */
	public PropertiesManager() {
		// Without a file only system properties are seen, and setProperty does nothing.
		this.propertiesToManage = null;
	}

	/**
	 * constructor to give a new Properties file instead of the standard one
	 * 
	 * @param propertiesFileName
	 *            can be path or a string.
	 * @throws ConfigurationException
	 */
	public PropertiesManager(String propertiesFileName) throws ConfigurationException {
		this.propertiesToManage = new PropertiesConfiguration(propertiesFileName);
	}

	/**
	 * Get a property to String value
	 * 
	 * @param key
	 *            the key of this property.
	 * @return the property as String or null.
	 */
	public String getProperty(String key) {
		return this.getProperty(key, null);
	}

	/**
	 * Get a property to String value
	 * 
	 * @param key
	 *            the key of this property.
	 * @param defaultValue
	 *            if the property is not found return this one.
	 * @return the property as String or defaultValue if nothing found.
	 */
	public String getProperty(String key, String defaultValue) {
		if (key == null)
			return defaultValue;
		// A system property wins even when it is an empty string. An empty internal value instead
		// falls back to defaultValue.
		String value = getSystemProperty(key, null);
		if (value == null)
			value = getInternalProperty(key, defaultValue);
		return value;
	}

	/**
	 * Method to set a property internally to the manager.
	 * 
	 * @param key
	 *            the key of the property to be set.
	 * @param value
	 *            the value of the property to set.
	 */
	public void setProperty(String key, String value) {
		if (propertiesToManage != null && key != null && value != null)
			propertiesToManage.setProperty(key, value);
	}

	/**
	 * Method to override a property through the System properties.
	 * 
	 * @param key
	 *            the key of the property to be set.
	 * @param value
	 *            the value of the property to set.
	 */
	public void overrideProperty(String key, String value) {
		// This sets a JVM-wide system property, so it overrides the key for every
		// PropertiesManager, not just this one.
		if (key != null && value != null)
			System.setProperty(key, value);
	}

	/**
	 * Get a property as a list of String values
	 * 
	 * @param key
	 *            the key of this property.
	 * @return the property values or null.
	 */
	public List<String> getProperties(String key) {
		return this.getProperties(key, null);
	}

	/**
	 * Get a property as a list of String values
	 * 
	 * @param key
	 *            the key of this property.
	 * @param defaultValues
	 *            if the property is not found return these ones.
	 * @return the property values or defaultValues if nothing found.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getProperties(String key, List<String> defaultValues) {

		if (key == null)
			return defaultValues;

		// get the system value if exist
		String sysValue = getSystemProperty(key, null);
		// get the properties
		List<String> propValues = getInternalProperties(key, null);

		// merge the system value and the internal values
		List<String> values = defaultValues;
		// The system value comes first and is not split. For example, system "a" with internal [b,
		// c] gives [a, b, c]. defaultValues is returned only when both are absent.
		if (sysValue != null || propValues != null) {
			values = new ArrayList<String>();
			if (sysValue != null)
				values.add(sysValue);
			if (propValues != null)
				values.addAll(propValues);
		}

		return values;
	}

	/**
	 * Get a property to String value
	 * 
	 * @param key
	 *            the key of this property.
	 * @param defaultValue
	 *            if the property is not found return this one.
	 * @return the property as String or defaultValue if nothing found.
	 */
	private String getSystemProperty(String key, String defaultValue) {
		if (key == null)
			return defaultValue;
		// System.getProperty throws IllegalArgumentException for an empty key, and this is not
		// caught here.
		return System.getProperty(key, defaultValue);
	}

	/**
	 * Get a property to String value
	 * 
	 * @param key
	 *            the key of this property.
	 * @param defaultValue
	 *            if the property is not found return this one.
	 * @return the property as String or defaultValue if nothing found.
	 */
	private String getInternalProperty(String key, String defaultValue) {
		// load the property from the managed properties.
		String value = defaultValue;

		try {
			if (propertiesToManage != null && key != null) {
				// replace the value if not empty
				String keyValue = propertiesToManage.getString(key);
				if (keyValue != null) {
					if (keyValue.length() > 0)
						value = keyValue;
				}
			}
		} catch (Exception e) {
			// nothing to do
			value = defaultValue;
		}

		return value;
	}

	/**
	 * Get a property as a list of String values
	 * 
	 * @param key
	 *            the key of this property.
	 * @param defaultValues
	 *            if the property is not found return these ones.
	 * @return the property values or defaultValues if nothing found.
	 */
	@SuppressWarnings("unchecked")
	private List<String> getInternalProperties(String key, List<String> defaultValues) {
		// load the properties from the managed properties.
		List<String> values = defaultValues;

		try {
			if (propertiesToManage != null && key != null) {
				// replace the values if not empty
				List<String> keyValues = (List) propertiesToManage.getList(key);
				// An empty list counts as absent, so the caller falls back to the system value or
				// its defaults.
				if (keyValues != null && keyValues.size() > 0) {
					values = keyValues;
				}

			}
		} catch (Exception e) {
			// nothing to do
			values = defaultValues;
		}

		return values;
	}

}
