package com.dalrotia.selenium.runner;

import com.dalrotia.selenium.runner.configuration.CampaignCommonParameters;
import com.dalrotia.selenium.runner.configuration.CommandLineOptions;
import com.dalrotia.selenium.runner.util.MiniLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Runs one test: parses the command line, loads campaign parameters, then loads the test class
 * from a folder or jar and runs it.
 */
public class SeleniumRunner {
    
    public SeleniumParameters           parameters           = null;
    /**
     * Set only after the test's run() returns; it stays null if executeTest was never called or
     * threw before that.
     */
    protected Exception executionException;
    
    /**
	 * Selenium Runner constructor
	 */
    public SeleniumRunner() {
        parameters = new SeleniumParameters();
    }
    
    /**
     * Main java entry point
     * @param args - arguments from the command line
     */
    public static void main(String[] args) {
        SeleniumRunner runner = new SeleniumRunner();
        CommandLineOptions commandLineOptions = new CommandLineOptions(runner);
            
        try {
            
            // Parse command line arguments
            if (!commandLineOptions.parse(args) || !commandLineOptions.setupEnvironment()) {
                return; // display only usage and exit
            }
            runner.executeTest();
            
        }
        catch (Exception e) {
            // The logger branch applies only once a test class has been set and a logger exists;
            // earlier failures such as a missing mandatory option only print a stack trace.
            if (runner != null && runner.parameters.getRunnerTestClass() != null && runner.parameters.getLogger() != null) {
                MiniLogger logger = runner.parameters.getLogger();
                logger.error("Please see logs into'"+runner.parameters.getOutputFolder()+"' folder");
                logger.error(e.getMessage());
            } else {
                e.printStackTrace();
            }
            
            // Any exception ends the process with a non-zero status; the help and usage paths
            // reach exit 0.
            System.exit(-1);
        }
        System.exit(0);
    }
    
    /**
     * This method executes the test (class which inherits from SeleniumSEPTest)
     * @throws Exception if the method failed
     */
    public void executeTest() throws Exception {
    	// Campaign properties must be loaded before the test is created and run, so the
    	// data-driven settings and upper-cased default properties are already in place.
    	CampaignCommonParameters.loadCampaignParameters(this);
        SeleniumSEPTest testToExecute = instantiateTest(parameters.getRunnerTestFile(), parameters.getRunnerTestClass());
        testToExecute.run(parameters);
        executionException = testToExecute.getExecutionException();
    }
    
    /**
     * Returns the exception raised during the test execution
     * @return execution exception
     */
    public Exception getExecutionException() {
    	return executionException;
    }
    
    /**
     * This method is charge to instantiate the class which is the root of the project test
     * @param runnerTestFile - the java or jar file path
     * @param testClassName - the class name (package included)
     * @return SeleniumSEPTest - an instance of the test
     * @throws Exception if the method fails
     */
    protected SeleniumSEPTest instantiateTest(String runnerTestFile, String testClassName) throws Exception {
        SeleniumSEPTest testInstance = null;
        Class testClass = null;
        
        try {
            File testClassFile = new File(runnerTestFile);
            // An "input" directory beside the test file is added to the classpath before the file
            // itself, so it is searched ahead of the file's own entries.
            if(!testClassFile.isDirectory()){
            	File jarDirectory = testClassFile.getParentFile();
            	if(jarDirectory != null){
            		File inputDirectory = new File(jarDirectory, "input");
            		if(inputDirectory != null && inputDirectory.exists()){
            			addURL(inputDirectory.toURI().toURL());
            		}
            	}
            }
            
            // Add the file to the system 
            addURL(testClassFile.toURI().toURL());
            
            //Add classes from Web-content 
            addURL(new URL("jar:"+testClassFile.toURI()+"!/WEB-INF/classes/"));
            
            // Loading test class
            testClass = Class.forName(testClassName);
            
            // The class must extend SeleniumSEPTest, and newInstance needs an accessible
            // no-argument constructor.
            if (SeleniumSEPTest.class.isAssignableFrom(testClass)) {
                testInstance = (SeleniumSEPTest)testClass.newInstance();
            } else {
                throw new Exception("The test from class: '" + testClassName + "' doesn't inherit from SeleniumSEPTest class");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including the inheritance check above, is printed here and rethrown
            // wrapped with the class name.
            throw new Exception("Error during the instantiation of test (class name : '" + testClassName + "')", e);
        }
        return testInstance;
    }
    
    /**
     * Adds an URL to the system class loader
     * @param url - the URL to add the classpath
     * @throws Exception if the method fails
     */
    protected void addURL(URL url) throws Exception {
    	if(url == null)
    		return;
        // The cast only succeeds when the system class loader is a URLClassLoader; otherwise a
        // ClassCastException is thrown before the try block.
        URLClassLoader sysLoader = ( URLClassLoader )ClassLoader.getSystemClassLoader();
        URL[] urls = sysLoader.getURLs();
        // check if the URL has not been already added
        for(int i=0; i< urls.length; i++)
        {
        	// Matching is on the URL string, ignoring case, so adding the same path twice is a
        	// no-op.
        	if(urls[i].toString().equalsIgnoreCase(url.toString()))
        		return;
        }
        Class sysclass = URLClassLoader.class;
        
        try 
        {
          // URLClassLoader.addURL is protected, so it is reached through reflection.
          Method method = sysclass.getDeclaredMethod( "addURL",new Class[] { URL.class } );
          method.setAccessible( true );
          method.invoke( sysLoader,new Object[] { url } );
        } 
        catch ( Throwable t ) 
        {
          throw new Exception("Could not add URL ('"+url+"') to system classloader", t);
        }
      }

}
