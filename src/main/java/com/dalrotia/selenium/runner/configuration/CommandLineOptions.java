/*
 * Turns the runner's command-line arguments into settings on the runner's parameter object. A
 * caller must call parse first and call setupEnvironment only when parse returned true, because
 * setupEnvironment reads the CommandLine that parse stores. The option set is built in the
 * constructor into a static Options object, which displayUsage also prints. setupEnvironment has
 * three outcomes: it returns false after printing help, throws after printing usage when -f, -c or
 * -u is missing, or fills the parameters and returns true.
 */
package com.dalrotia.selenium.runner.configuration;

import com.dalrotia.selenium.runner.SeleniumRunner;

import java.io.File;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class CommandLineOptions {
    
    /**
     * Static, so every instance shares one option set, and each new CommandLineOptions adds its
     * options to that same set again.
     */
    private static Options           m_options = new Options();
    
    /**
     * Result of the last parse: null until parse succeeds, and null again after a failed parse.
     */
    private CommandLine m_cmdline;
    /**
     * Runner whose parameters setupEnvironment writes into.
     */
    private SeleniumRunner runner;
    
    /**
	 * Class constructor
	 */
    public CommandLineOptions(SeleniumRunner runner) {
        this.runner = runner;
        createCommandLineOptions();
    }
    
    /**
     * Parses the command line arguments args according to the options built by createCommandLineOptions.
     * The detail of the command line options can be displayed on the standard output stream by the method displayUsage.
     * @param args - arguments of the command line
     * @return boolean indicates whether the parsing succeeded or not
     */
    public boolean parse(String[] args) {
        boolean isSuccess = true;
        // Reset first so a failed parse never leaves the result of an earlier call behind.
        m_cmdline = null;
        CommandLineParser parser = new GnuParser();
        
        try {
            // GnuParser accepts both short and long names, for example -u or --url.
            m_cmdline = parser.parse(m_options, args);
            
        } catch (ParseException e) {
            // The error goes to stderr together with the usage text, and the caller gets false
            // rather than an exception.
            System.err.println("Error in command line : " + e.getMessage());
            displayUsage();
            isSuccess = false;
        }
        
        return isSuccess;
    }
    
    /**
     * Set the environment correctly with the command line options specified
     * @return boolean - true if the environment has been setup, false if the usage 
     * options to be displayed (in case -h option is used, for instance)
     */
    public boolean setupEnvironment() throws Exception {
        
        // -h : help
        if (m_cmdline.hasOption("h")) {
            // Help is checked before any mandatory option, so -h alone prints usage and returns
            // false without throwing.
            displayUsage();
            return false;
        }
        // -o : output directory
        if (m_cmdline.hasOption("o")) {
            String outputDir = m_cmdline.getOptionValue("o");
            // Adds a trailing separator so file names can be appended later: on Unix 'out' becomes
            // 'out/', and 'out/' stays as is.
            if(outputDir != null && !outputDir.endsWith(File.separator)) { outputDir = outputDir + File.separator; }
            runner.parameters.overrideParameter("output.folder", outputDir);
        }
        
        // -f : test class folder from where classes will be loaded
        if (m_cmdline.hasOption("f")) {
            String folder = m_cmdline.getOptionValue("f");
            // Folders get a trailing separator but jar paths do not: 'tests' becomes 'tests/',
            // while 'lib/suite.jar' is kept unchanged.
            if(folder != null && !folder.endsWith(File.separator) && !folder.endsWith(".jar")) { folder = folder + File.separator; }
            runner.parameters.setRunnerTestFile(folder);
            
            // -c : the test class file to execute
            if (m_cmdline.hasOption("c")) {
                String testClassName = m_cmdline.getOptionValue("c");
                // -c is only read when -f is given, and a missing -f or -c prints usage and
                // throws.
                runner.parameters.setRunnerTestClass(testClassName);
            } else {
                displayUsage();
                // The exception reaches the runner's main, which reports it and exits with status
                // -1.
                throw new Exception("The test class is mandatory ['-c' option] to run a test");
            } 
        } else {
            displayUsage();
            throw new Exception("The test class folder is mandatory ['-f' option] to run a test");
        }
        // -u : URL of the server  
        if (m_cmdline.hasOption("u")) {
            String url = m_cmdline.getOptionValue("u");
            runner.parameters.overrideParameter("server.url", url);
            if(m_cmdline.hasOption("aup")){
                // All values given for -aup, each in the KEY=VALUE form described in the option's
                // help.
                String [] urlParams = m_cmdline.getOptionValues("aup");
                runner.parameters.setUrlParamsToBeAdded(urlParams);
            }
            if (m_cmdline.hasOption("b")) {
                String browserCode = m_cmdline.getOptionValue('b');
                runner.parameters.overrideParameter("webdriver.code", browserCode); 
            }
            
            // -r : Remote server name
            if (m_cmdline.hasOption("r")) {
                String remoteUrl = m_cmdline.getOptionValue('r');
                // Stored through a dedicated setter instead of overrideParameter, as -aup and
                // -rtop are.
                runner.parameters.setRemoteUrl(remoteUrl);
            }
            // -g : GDS code
            if (m_cmdline.hasOption("g")) {
                String gdsCode = m_cmdline.getOptionValue('g');
                runner.parameters.overrideParameter("gds.code", gdsCode);
            }
            // -cpf: Campaign properties filename
            if (m_cmdline.hasOption("cpf")) {
                String campaignPropertiesFile = m_cmdline.getOptionValue("cpf");
                runner.parameters.overrideParameter("campaignproperties.file", campaignPropertiesFile);
            }
            // -i : Instance to be executed
            if (m_cmdline.hasOption("i")) {
                String instanceName = m_cmdline.getOptionValue("i");
                runner.parameters.overrideParameter("test.instance", instanceName);
            }
            // -t : timeout before an error scenario
            if (m_cmdline.hasOption("t")) {
                String timeoutText = m_cmdline.getOptionValue("t");
                try 
                {
                    // The text is parsed and written back, so only whole numbers reach the
                    // parameter: '007' is stored as '7', and a non-number such as '10s' throws.
                    long timeout = Long.parseLong(timeoutText);
                    runner.parameters.overrideParameter("wait.timeout", Long.toString(timeout));
                }
                catch(NumberFormatException e) {
                    throw new Exception("Timeout value must be a number");
                }
            }
            // -ad : Add days parameter. This is used to add days for search date
            if (m_cmdline.hasOption("ad")) {
                String ad = m_cmdline.getOptionValue("ad");
                runner.parameters.overrideParameter("add.days", ad);
            }

            // -d : Debug option -> Execute the test in debug mode
            if (m_cmdline.hasOption("d")) {
            	// debug.mode is always written, so an absent -d sets it to false instead of
            	// leaving an earlier value in place.
            	runner.parameters.overrideParameter("debug.mode", Boolean.TRUE.toString());
            } else {
            	runner.parameters.overrideParameter("debug.mode", Boolean.FALSE.toString());
            }

            // -rtop : Runtime overriding properties file
            if (m_cmdline.hasOption("rtop")) {
                String rtop = m_cmdline.getOptionValue("rtop");
                runner.parameters.setRuntimeOverridingPropertiesFileName(rtop);
            }
          } else {
            displayUsage();
            // Checked last of the three mandatory options, so -f and -c problems are reported
            // before a missing -u.
            throw new Exception("The target URL is mandatory ['-u' option] to run a test");
        }
        
        return true;
    }
    
    /**
     * Create the command line options to build the usage
     * @return Options available
     */
    @SuppressWarnings("static-access")
    private Options createCommandLineOptions() {

        // Each Option takes a short name, a long name, whether it takes a value, and help text.
        // setArgName only changes the placeholder shown in the usage text.
        Option addDays = new Option("ad", "adddays", true, "Specify the number of days to add to your search date (Project dependant)");
        addDays.setArgName("0");
        
        
        Option addUrlPars = new Option("aup", "addurlpars", true, "add url parameters in the form KEY=VALUE");
        
        @SuppressWarnings("static-access")
		Option browser = new Option("b" , "browser", true, "Specify the browser to use (ie/ff/gc)");
        browser.setArgName("browserCode");
        
        @SuppressWarnings("static-access")
		Option testClass = new Option("c" , "class", true, "Specify the test class to execute");
        testClass.setArgName("mypackage.MyTest");
        
        @SuppressWarnings("static-access")
		Option campaignPropFile = new Option("cpf" , "campaignproperties", true, "Specify the campaign properties file.");
        
        @SuppressWarnings("static-access")
		Option debug = new Option("d" , "debug", false, "Execute the test in debug mode (Browser remains opened after the test, Additional Selenium trace)");
        
        Option testFolder = new Option("f" , "folder", true, "Specify the test class folder to load (relative or absolute path)");
        testFolder.setArgName("D:\\...");
        
        Option help = new Option("h" , "help", false, "Description of available options");
        
        Option instanceToExecute = new Option("i", "instance", true, "Specify the instance name to be executed for the test.");
        
        Option outputdir = new Option("o" , "out", true, "Specify the target output directory.");
        outputdir.setArgName("D:\\...\\out");
        
        @SuppressWarnings("static-access")
		Option remoteUrl = new Option("r" , "remote", true, "Specify the remote server name.");
        remoteUrl.setArgName(null);
        
        @SuppressWarnings("static-access")
		Option timeout = new Option("t" , "timeout", true, "Specify the timeout in ms. before an error response");
        timeout.setArgName("10000");
        
        @SuppressWarnings("static-access")
		Option startUrl = new Option("u" , "url", true, "Specify the target url and port");
        startUrl.setArgName("http://localhost/");
        
        @SuppressWarnings("static-access")
		Option gds = new Option("g" , "gds", true, "Specify the target gds code (1A/1W/1P)");
        gds.setArgName("1A");
        
        @SuppressWarnings("static-access")
        Option rtoverridepars = new Option("rtop" , "rtoverrideprops", true, "runtime overriding properties");
        
        // Every option must be registered here; an unregistered one makes parse fail with a
        // ParseException, so setupEnvironment never sees it.
        m_options.addOption(help);
        m_options.addOption(debug);
        m_options.addOption(startUrl);
        m_options.addOption(testFolder);
        m_options.addOption(testClass);
        m_options.addOption(outputdir);
        m_options.addOption(remoteUrl);
        m_options.addOption(browser);
        m_options.addOption(gds);
        m_options.addOption(timeout);
        m_options.addOption(addUrlPars);
        m_options.addOption(addDays);
        m_options.addOption(campaignPropFile);
        m_options.addOption(instanceToExecute);
        m_options.addOption(rtoverridepars);
        
        return m_options;
    }
    
    /**
     * Display the usage text
     */
    private void displayUsage() {
        HelpFormatter helpFormatter = new HelpFormatter();
        // With autoUsage set to true, the formatter prints a usage line built from the options,
        // followed by the header, the option table and the footer.
        helpFormatter.printHelp("java com.dalrotia.selenium.runner.SeleniumRunner", "\nSelenium Runner options :", 
                                m_options,"\nPlease feel free to report bugs or send suggestions", true);
    }
}
