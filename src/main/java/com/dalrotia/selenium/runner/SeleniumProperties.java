package com.dalrotia.selenium.runner;

import com.dalrotia.selenium.runner.util.PropertiesManager;

import org.apache.commons.configuration.ConfigurationException;

public class SeleniumProperties {

	/**
	 * The instance is created lazily on first access and shared by every caller. The properties
	 * file is chosen once, at that point.
	 */
	private static SeleniumProperties seleniumPropertiesInstance = null;
	private static String specificPropertiesFileName = null;
	
	private PropertiesManager properties = null;
	private PropertiesManager drivers = null;

	/**
	 * Private constructor for this singleton
	 */
	private SeleniumProperties() throws ConfigurationException {
		this.properties = new PropertiesManager();
		this.drivers = new PropertiesManager("webdriver.properties");
	}

	/**
	 * Private constructor for this singleton
	 */
	private SeleniumProperties(final String propertiesFileName) throws ConfigurationException {
		this.properties = new PropertiesManager(propertiesFileName);
		this.drivers = new PropertiesManager("webdriver.properties");
	}

	/**
	 * Returns the Selenium Properties
	 * @return SeleniumProperties the singleton of the selenium properties
	 * @throws ConfigurationException 
	 */
	protected static SeleniumProperties getInstance() throws ConfigurationException {
		if (seleniumPropertiesInstance == null) {
			try {
				// The selenium.config system property selects the file. It must be set before the
				// first property lookup to take effect.
				final String dedicatedPropertiesFile = System.getProperty("selenium.config");
				if (dedicatedPropertiesFile != null) {
					seleniumPropertiesInstance = new SeleniumProperties(dedicatedPropertiesFile);		
					// The name is recorded only after the file loaded, so
					// isSpecificPropertiesFileUsed stays false when the dedicated file failed and
					// the fallback was used.
					specificPropertiesFileName = dedicatedPropertiesFile;
				} else {
					seleniumPropertiesInstance = new SeleniumProperties("seleniumrunner.properties");
				}
			} catch(final Exception ce) {
				// This is the fallback after any load error. If this constructor also throws, the
				// ConfigurationException reaches the caller and the instance stays null, so the
				// next call tries again.
				seleniumPropertiesInstance = new SeleniumProperties();
				System.err.println("Error during the load of properties file '"+(specificPropertiesFileName != null ? specificPropertiesFileName : "seleniumrunner.properties")+"', message = "+ce.getMessage());
			}
		}
		return seleniumPropertiesInstance;
	}

	/**
	 * Returns the selenium property
	 * 
	 * @param key
	 *            the key of the properties as in the properties file
	 * @return String the value of the property
	 */
	public static String getProperty(final String key) {
		return getProperty(key, null);
	}

	/**
	 * Returns the selenium property
	 * 
	 * @param key
	 *            the key of the properties as in the properties file
	 * @param defaultValue
	 *            default value to be taken if the property was not set globally
	 *            
	 * @return String the value of the property
	 */
	public static String getProperty(final String key, final String defaultValue) {
		// A null key gives null even when a default is supplied.
		if (key == null) {
			return null;
		}
		String value = null;
		try {
			final SeleniumProperties selProp = SeleniumProperties
					.getInstance();
			if (selProp != null && selProp.properties != null) {
				value = selProp.properties.getProperty(key, defaultValue);
			}
		} catch (Exception e) {
			// Any failure to obtain the instance yields the default instead of an exception.
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Sets the property value at runtime.
	 * 
	 * @param key
	 *            the key of the properties as in the properties file
	 * @param value
	 *            the value of the properties as in the properties file
	 */
	public static void setProperty(final String key, final String value) {
		SeleniumProperties selProp;
		try {
			selProp = SeleniumProperties
					.getInstance();
			if (selProp != null && selProp.properties != null) {
				selProp.properties.setProperty(key, value);
			}
		} catch (ConfigurationException e) {
			// A configuration failure is swallowed, and the value is simply not stored.
			selProp = null;
		}
	}

	/**
	 * Override the property value.
	 * 
	 * @param key
	 *            the key of the properties as in the properties file
	 * @param value
	 *            the value of the properties as in the properties file
	 */
	public static void overrideProperty(final String key, final String value) {
		SeleniumProperties selProp;
		try {
			selProp = SeleniumProperties.getInstance();
			if (selProp != null && selProp.properties != null) {
				selProp.properties.overrideProperty(key, value);
			}
		} catch (ConfigurationException e) {
			// A configuration failure is swallowed, and the override is simply not applied.
			selProp = null;
		}
	}

	/**
	 * Returns the web driver class name registered for the given shortcut code
	 * 
	 * @param webDriverCode
	 *            the browser shortcut code
	 * @return String the driver class name, or null if none is found
	 */
	public static String getDriverClass(final String webDriverCode) {
		if (webDriverCode == null) {
			return null;
		}
		String value = null;
		try {
			final SeleniumProperties selProp = SeleniumProperties.getInstance();
			if (selProp != null && selProp.drivers != null) {
				// Codes are case-insensitive: "FF" and "ff" both look up webdriver.shortcut.ff in
				// webdriver.properties. Null means there is no mapping.
				value = selProp.drivers.getProperty("webdriver.shortcut." + webDriverCode.toLowerCase(), null);
			}
		} catch (Exception e) {
			System.err.println("No driver found for the shortcut webdriver.shortcut." + webDriverCode.toLowerCase());
			value = null;
		}
		return value;
	}

    public static boolean isSpecificPropertiesFileUsed() {
        // This is false before the first lookup, since the name is only recorded in getInstance.
        return specificPropertiesFileName != null;
    }

    public static String getSpecificPropertiesFileName() {
        return specificPropertiesFileName;
    }
}
