/*
 * Builds page objects by reflection and fills their input parameters from a properties file loaded
 * for the running test. initializePageFactory must run first: it stores the test in a static field
 * and copies the file's entries into defaultProperties with upper-cased keys. Every getPageObject
 * overload ends in the three-argument form, which calls a public constructor whose first parameter
 * is the test, names the page, and then overrides the page's input values from matching
 * properties. All state is static and shared by every page created afterwards; entries from
 * earlier loads stay until a later load replaces the same key.
 */
package com.dalrotia.selenium.common;

import com.dalrotia.selenium.runner.SeleniumSEPTest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

public class PageFactory {

  /** Instance of the current test being executed. */
  private static SeleniumSEPTest testSelenium = null;
  
  /** Properties for the test, stored with upper-case keys. */
  private static Properties defaultProperties = new Properties();
  
  /**
   * Constructor for this page factory.
   */
  private PageFactory() {
    // Should not be instantiated => no more to do
  }
  
  public static void initializePageFactory(SeleniumSEPTest test, String testPropertiesFileName) throws Exception {
    // testSelenium must be set before loading because loadTestProperties logs through it; a later
    // call replaces the stored test.
    testSelenium = test;
    loadTestProperties(test, testPropertiesFileName);
  }
  
  public static <T extends CommonPage> T getPageObject(Class<T> pageClass) throws IllegalStateException {
    return getPageObject(null, pageClass, (Object[]) null);
  }

  public static <T extends CommonPage> T getPageObject(Class<T> pageClass, Object... constructorArgs) throws IllegalStateException {
    return getPageObject(null, pageClass, constructorArgs);
  }

  /**
   * Naming happens before initializeData because the name becomes the property prefix there: an
   * explicit "login" is kept as given, while a null name with page alias "home" gives "HOME".
   * Construction or naming errors carry the extracted message, data errors only the cause.
   */
  public static <T extends CommonPage> T getPageObject(String pageName, Class<T> pageClass, Object... constructorArgs) throws IllegalStateException {
    T pageObjectInstance;
    
    try {
      pageObjectInstance = instantiatePageObject(pageClass, testSelenium, constructorArgs);
      if (pageName != null && pageName.length() > 0) {
        pageObjectInstance.setName(pageName);  
      } else {
        String alias = testSelenium.getParameters().getPageAlias();
        if (alias != null && alias.length() > 0) {
          pageObjectInstance.setName(alias.toUpperCase());
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException("Error during the instantiation of page (class : '" + ((pageClass != null) ? pageClass.toString() : "null") + "'), message = " + getErrorMessage(e), e);
    }
    
    try {
      initializeData(pageObjectInstance);
      
      return pageObjectInstance;
    } catch (Exception e) {
      throw new IllegalStateException("Error during the initialization of page data (class : '" + ((pageClass != null) ? pageClass.toString() : "null") + "')", e);
    }
  }

  public static Properties getDefaultProperties() {
    return defaultProperties;
  }

  /**
   * Tries three sources in order (file path, system class loader resource, resource beside the
   * test class) and stops at the first that loads. A null name loads nothing and logs nothing.
   */
  private static void loadTestProperties(SeleniumSEPTest test, String propertiesFileName) throws Exception {
    if (test.getParameters().isDataDrivenTest()) {
      // Plain concatenation, so the folder value must already end with a path separator.
      propertiesFileName = test.getOutpuFolder() + propertiesFileName;
    }
    
    Properties tempProperties = new Properties();
    
    if (propertiesFileName != null) {
      boolean resourceFound = false;
      
      // 1st try to load properties as file in local folder ...
      try {
        InputStream in = new FileInputStream(propertiesFileName);
        try {
          tempProperties.load(in);
        } finally {
          in.close();
        }
        resourceFound |= true;
        
        testSelenium.getLogger().info("Properties file: '" + propertiesFileName + "' found at '.\\" + propertiesFileName + "'");
      } catch (Exception e) {
        resourceFound |= false;
      }
      
      if (!resourceFound) {
        // 2nd try to load properties as resource ...
        try {
          URL url = ClassLoader.getSystemResource(propertiesFileName);
          if (url != null) {
            InputStream in = url.openStream();
            if (in != null) {
              try {
                tempProperties.load(in);
              } finally {
                in.close();
              }
              resourceFound |= true;
              
              testSelenium.getLogger().info("Properties file: '" + propertiesFileName + "' found at '" + url.getPath() + "'");
            }  
          }
        } catch (Exception e) {
          resourceFound |= false;
        }
      }
  
      if (!resourceFound) {
        // 3rd try to load properties as internal resource ...
        try {
          // A name without a leading slash resolves relative to the test class's package here,
          // unlike the class loader lookup above.
          InputStream is = test.getClass().getResourceAsStream(propertiesFileName);
          if (is != null) {
            try {
              tempProperties.load(is);
            } finally {
              is.close();
            }
            resourceFound |= true;
            
            testSelenium.getLogger().info("Properties file: '" + propertiesFileName + "' found into the tests jar");
          }
        } catch (Exception e) {
          resourceFound |= false;
        }
      }
  
      // Save in properties all found keys with UPPERCASE keys
      Enumeration<Object> keys = tempProperties.keys();
      // If two keys differ only in case, they map to the same upper-cased key and whichever is
      // enumerated last wins.
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        defaultProperties.put(key.toUpperCase(), tempProperties.get(key));
      }
      
      if (!resourceFound && testSelenium != null && testSelenium.getLogger() != null) {
        testSelenium.getLogger().info("Properties file: '" + propertiesFileName + "' not found, default input parameters are used.");
      }
    }
  }
  
  /**
   * For each declared input key, a plain match is read first and an alias-prefixed match then
   * overrides it. Example: page named LOGIN, key LANGUAGE, properties LANGUAGE=FR and
   * LOGIN.LANGUAGE=DE gives DE. With no match the constructor's default, such as GB, stays.
   */
  private static void initializeData(CommonPage page) {
    Map<String, String> parameters = page.getAllInputParameters();
    
    String aliasName = (page.getName() != null && page.getName().length() > 0) ? page.getName() + "." : "";
    
    for (String key : parameters.keySet()) {
      String data = null;
      
      // First search for original key
      if (defaultProperties.containsKey(key)) {
        data = defaultProperties.getProperty(key);
      } else if (defaultProperties.containsKey(key.toUpperCase())) {
        data = defaultProperties.getProperty(key.toUpperCase());
      }
      
      // Second search for key with alias
      String aliasKey = aliasName + key;      
      // With no page name the prefix is empty, aliasKey equals key, and the second lookup is
      // skipped.
      if (!key.equalsIgnoreCase(aliasKey)) {
        // Test with alias not already done
        if (defaultProperties.containsKey(aliasKey)) {
          data = defaultProperties.getProperty(aliasKey);
        } else if (defaultProperties.containsKey(aliasKey.toUpperCase())) {
          data = defaultProperties.getProperty(aliasKey.toUpperCase());
        }
      }
      
      if (data != null) {
        page.addInputParameter(key.toUpperCase(), data);
      }
    }
  }
  
  /**
   * Instantiate the page object by using the constructor that has a dynamic signature (1 or more parameters).
   * The parameters include test SeleniumSEPTest and/or other provided parameter.
   * @param <T> A type that extends a CommonPage type
   * @param pageClass Type of object to instantiate
   * @param test Instance of the running selenium sep test
   * @param constructorArgs Other arguments of the constructor
   * @return A new instance of type T
   * @throws Exception
   */
  private static <T extends CommonPage> T instantiatePageObject(Class<T> pageClass, SeleniumSEPTest test, Object... constructorArgs) throws Exception {
    T pageObject = null;
    int nbAddConstArg = ((constructorArgs != null) ? constructorArgs.length : 0);
    // The signature comes from the arguments' runtime classes, with null taken as String, and
    // getConstructor needs an exact public match. Example: args ("x", 5) looks for
    // (SeleniumSEPTest, String, Integer), so a constructor declaring int or Object there is not
    // found and NoSuchMethodException is thrown.
    Class[] paramTypes = new Class[1 + nbAddConstArg];
    paramTypes[0] = SeleniumSEPTest.class;
    if (nbAddConstArg > 0) {
      int argIndex = 1;
      for (Object arg : constructorArgs) {
        if (arg != null) {
          paramTypes[argIndex++] = arg.getClass();
        } else {
          paramTypes[argIndex++] = String.class;
        }
      }
    }
    
    Constructor<T> pageClassContructor = pageClass.getConstructor(paramTypes);
    Object[] argumentlist = new Object[1 + nbAddConstArg];
    argumentlist[0] = test; 
    if (nbAddConstArg > 0) {
      int argIndex = 1;
      for (Object arg : constructorArgs) {
        argumentlist[argIndex++] = arg;
      }
    }
    // Exceptions thrown inside the constructor arrive wrapped in InvocationTargetException, which
    // usually has no message, so getErrorMessage falls back to its cause.
    pageObject = pageClassContructor.newInstance(argumentlist);
    return pageObject;
  }
  
  /**
   * Returns the throwable's own message, else the cause's message, else the cause's or throwable's
   * toString prefixed with "Unknown error: ", and null only for a null throwable.
   */
  private static String getErrorMessage(Throwable throwable) {
    String errorMsg = null;
    
    if (throwable != null && throwable.getMessage() != null) {
      errorMsg = throwable.getMessage();
    } else if (throwable != null) {
      Throwable fcause = throwable.getCause();
      if (fcause != null) {
        if (fcause.getMessage() != null) {
          errorMsg = fcause.getMessage();
        } else {
          errorMsg = "Unknown error: " + fcause.toString();
        }
      } else {
        errorMsg = "Unknown error: " + throwable.toString();
      }
    }
    
    return errorMsg;
  }
}
