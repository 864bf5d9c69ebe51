package com.dalrotia.selenium.utils.datadriven;

import com.dalrotia.selenium.common.PageFactory;
import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.utils.bean.STATUS;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
	
	public String inputfile = "";
	
	/**
	 * Create the generated property file (UTF-8 format). All parameters in properties files are saved as uppercase.
	 *  
	 * @param test the current test instance
	 * @param testDataLine the test data to write
	 */
	public static void createPropertyfile(SeleniumSEPTest test, Map<String, String> testDataLine) {
		createPropertyfile(test, testDataLine, "utf-8");
	}

	/**
	 * Create the generated property file. All parameters in properties files are saved as uppercase.
	 *  
	 * @param test the current test instance
	 * @param testDataLine the test data to write
	 * @param encoding file encoding
	 */
	public static void createPropertyfile(SeleniumSEPTest test, Map<String, String> testDataLine, String encoding) {
		/*
		 ****************************************************
		 ------ Update properties file with testData --------
		 ****************************************************
		 */
		// Read existing properties file and put uppercase keys into Properties object
		Properties existingParameters = new Properties(); 
		
		// Locate the test properties file
		String propFileName = getPropertiesFile(test);
		String fileName = test.getClass().getSimpleName() + ".properties";

		if (new File(propFileName).exists()) {
			// Copy properties file to test folder as a temporary file
			moveFiles(propFileName, test.getOutpuFolder() + fileName + "_temp");
		}

		// Read existing properties file into map
		try {
			PageFactory.initializePageFactory(test, fileName + "_temp");
			existingParameters = PageFactory.getDefaultProperties();
			// Update parameter keys to uppercase
			for (String filekey : existingParameters.stringPropertyNames()) {
				String filevalue = existingParameters.getProperty(filekey);
				existingParameters.remove(filekey);
				existingParameters.put(filekey.toUpperCase(), filevalue);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Create properties file in test output folder
		strOutputFilePath = test.getOutpuFolder()+fileName;
		
		File bfile = new File(strOutputFilePath);
		// mkdirs on the full file path creates the parent folders and also an empty folder named
		// like the file. The delete below removes that folder, or an older file, so that
		// createNewFile can create the file.
		bfile.mkdirs();
		if (bfile.exists()) {
			bfile.delete();
		}
		try {
			bfile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		test.getReporter().report("Properties file", strOutputFilePath);
		
		BufferedWriter writer = null;
		String key = "", value= "";
		try {
			// Write persistent testdata
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(bfile) , encoding)); 
			
			for (Map.Entry<String, String> entry : testDataLine.entrySet()) {
				
				// A value without "=" is written under the map key itself. A value such as
				// "USER=bob" is split at the first "=" only, so ("Login", "USER=bob") writes
				// "#LOGIN" followed by "USER=bob".
				if (entry.getValue().split("=").length<2) {
					key = entry.getKey().trim().toUpperCase(); // Convert to upper case
					value = entry.getValue().trim();
					if (existingParameters.containsKey(key)) {
						// testdata is persistent testdata (use testdata value)
						if (!entry.getValue().isEmpty()) { // Write testdata value
							// Removing the key keeps it out of the default section. An empty test
							// data value leaves the file default in place, and that default is
							// written in the default section instead.
							existingParameters.remove(key);
							// Backslashes are doubled because the properties loader treats a
							// backslash as an escape. Example: C:\data is written as C:\\data.
							writer.write(key + "=" + value.replace("\\", "\\\\") + "\n");
						}
					}
					else {
						writer.write(key + "=" + value.replace("\\", "\\\\") + "\n");
					}
				}
				else {
					// Write key=value pair
					String[] parampair = entry.getValue().split("=", 2);
					key = parampair[0].toUpperCase(); // Convert to upper case
					value = parampair[1];
					writer.write("#" + entry.getKey().toUpperCase() + "\n"+key + "=" + value.replace("\\", "\\\\") + "\n");
				}
			}
			
			// Write default values from properties file
			writer.write("#----- DEFAULT VALUES FROM PROPERTIES FILE -----\n");

			for (String filekey : existingParameters.stringPropertyNames()) {
				String filevalue = existingParameters.getProperty(filekey);
				writer.write(filekey.toUpperCase() + "=" + filevalue.replace("\\", "\\\\")  + "\n");
				// The caller's map also receives every file default under its uppercase key.
				testDataLine.put(filekey.toUpperCase(), filevalue);
			}
			writer.write("#-----------------------------------------------\n");
		} catch (IOException ex) {
		} finally {
		   // This catch also absorbs the case where the writer was never opened.
		   try {writer.close();} catch (Exception ex) {}
		}
	}

	public static String strOutputFilePath, strOutPutFolderPath;

	/**
	 * Returns null when the stored path no longer exists at call time.
	 */
	public File getInputFile() {
		File file = new File(inputfile);
		if (file.exists()) {return file;}
		return null;
	}
	public String getInputFilePath() {
		return inputfile;
	}

	/**
	 * Only an existing path is stored. Otherwise the previous inputfile is kept.
	 */
	public boolean setInputFile(String excelfile) {
		File file = new File(excelfile);
		if (file.exists()) {
			inputfile = excelfile;
			return true;
		}
		return false;
	}
	
	public static void movePropertyFile(SeleniumSEPTest test) throws IOException {
		//copy properties file to the destination folder (using copy stream method)
		String strOutputFilePathInitial = strOutputFilePath; //set initial file path: the generated property file
		
		String strOutputFolderPathMoved = "";
		//datadriven or backup 
		if (test.getTestData("Run").equalsIgnoreCase("datadriven")) {
			strOutputFolderPathMoved = getOutputFolderDataDriven(test); //set moved file path
		} else {
			strOutputFolderPathMoved = getOutputFolderBackup(test); //set moved file path
		}		
		
		File afile = new File(strOutputFilePathInitial);
		InputStream inStream = null;
		OutputStream outStream = null;
	 
		//check if exists, then continue
		if (afile.exists()) {
			//output folder path from test
			strOutputFolderPathMoved = test.getOutpuFolder() + strOutputFolderPathMoved + File.separator + afile.getName();
			//end define paths
			
			File bfile = new File(strOutputFolderPathMoved);
			bfile.mkdirs();
			//if destination file already exists then delete it
			if (bfile.exists()) {
				bfile.delete();
			}
			bfile.createNewFile();
			
			inStream = new FileInputStream(afile);
			outStream = new FileOutputStream(bfile);
	 
			byte[] buffer = new byte[1024];
			
			int length;
			//copy the file content from in stream to out stream
			while ((length = inStream.read(buffer)) > 0){
				outStream.write(buffer, 0, length);
			}
			inStream.close();
			inStream = null;
			outStream.close();
			outStream = null;
	 
			//delete the original file
			System.gc();
			afile.delete();
		} else {
			test.getReporter().reportWarning("Move properties file", "Properties file not found : " + strOutputFilePathInitial);
		}
		
		// Restore the properties file from its temporary copy
		String propFileName = getPropertiesFile(test);
		// This copies the temporary copy back over the properties file. moveFiles does nothing
		// when the source does not exist.
		moveFiles(propFileName + "_temp", propFileName);
	}
	
	public static void moveLogFile(SeleniumSEPTest test) throws IOException {
        File dir = new File(test.getParameters().getOutputFolder(), test.getClass().getSimpleName());
        //create test folder in output folder
        dir.mkdir();
        strOutPutFolderPath = dir.toString();
        //copy log file to destination folder
		String strOutputFilePathInitial = strOutPutFolderPath + File.separator + "seleniumTest.log"; //set initial file path
		
		String strOutputFolderPathMoved = "";
		//datadriven or backup 
		if (test.getTestData("Run").equalsIgnoreCase("datadriven")) {
			strOutputFolderPathMoved = getOutputFolderDataDriven(test); //set moved file path
		} else {
			strOutputFolderPathMoved = getOutputFolderBackup(test); //set moved file path
		}		
		
		File afile = new File(strOutputFilePathInitial);
		InputStream inStream = null;
		OutputStream outStream = null;
	 
		//check if exists, then continue
		if (afile.exists()) {
			//output folder path from test
			strOutputFolderPathMoved = test.getOutpuFolder() + strOutputFolderPathMoved + File.separator + afile.getName();
			//end define paths
			
			File bfile = new File(strOutputFolderPathMoved);
			bfile.mkdirs();
			//if destination file already exists then delete it
			if (bfile.exists()) {
				bfile.delete();
			}
			bfile.createNewFile();
			
			inStream = new FileInputStream(afile);
			outStream = new FileOutputStream(bfile);
	 
			byte[] buffer = new byte[1024];
			
			int length;
			//copy the file content from in stream to out stream
			while ((length = inStream.read(buffer)) > 0){
				outStream.write(buffer, 0, length);
			}
			inStream.close();
			inStream = null;
			outStream.close();
			outStream = null;
	 
			//delete the original file
			System.gc();
			afile.delete();
		} else {
			test.getReporter().reportWarning("Move logs file", "Log file not found : " + strOutputFilePathInitial);
		}

	}
	
	public static void moveExecutionFiles(SeleniumSEPTest test)  {
		strOutPutFolderPath = test.getOutpuFolder();

		String strOutputFilePathInitial = strOutPutFolderPath;
		
		String strOutputFolderPathMoved = "";
		//datadriven or backup 
		if (test.getTestData("Run").equalsIgnoreCase("datadriven")) {
			strOutputFolderPathMoved = getOutputFolderDataDriven(test); //set moved file path
		} else {
			strOutputFolderPathMoved = getOutputFolderBackup(test); //set moved file path
		}		
		
		File afile = new File(strOutputFilePathInitial);

		//check if exists, then continue
		if (afile.exists()) {
			//output folder path from test
			strOutputFolderPathMoved = test.getOutpuFolder() + strOutputFolderPathMoved + File.separator;
			//end define paths
			
			File dir = new File(strOutputFilePathInitial);
			// String.matches must match the whole file name, and the unescaped dot matches any
			// character. Failed runs also move the .err files.
			String regxfilter = ".*.log"; //default backup logs

			if (test.getExecutionStatus() == STATUS.Failed) {
				regxfilter = "seleniumTest.log|.*.err|.*.png";
			} else {
				regxfilter = "seleniumTest.log|.*.png";
			}
			
			File[] files = dir.listFiles();
	
			for (int i = 0; i < files.length; i++) {
				//keep only files matching the filter
				if (files[i].getName().matches(regxfilter)) {
					File dest = new File(strOutputFolderPathMoved, files[i].getName());
						if (dest.exists()) {
							dest.delete();
						}
					// renameTo can fail, for example across file systems. In that case the file is
					// copied, and the original is deleted below.
					if (!files[i].renameTo(dest)) {
						//move files from specified folder to another(using copy stream method)
						moveFiles(files[i].getPath(), dest.getPath());
					}
					// Only the remaining matches, the .err files, get their paths rewritten.
					if (dest.exists() && !dest.getName().contains(".png") && !dest.getName().contains("seleniumTest.log")) {
						//replace paths in files
						replacePathsInFile(test, dest);
					}
					//delete the original file
					System.gc();
					files[i].delete();
				}
			}	
		}
	}
	
	public static void moveLightReport(SeleniumSEPTest test) {

		strOutPutFolderPath = test.getOutpuFolder();
		String strOutputFilePathInitial = test.getReporter().getLightReportOutputFolder();

		String strOutputFolderPathMoved = "";
		// datadriven or backup
		if (test.getTestData("Run").equalsIgnoreCase("datadriven")) {
			strOutputFolderPathMoved = getOutputFolderDataDriven(test); // set moved file path
		} else {
			strOutputFolderPathMoved = getOutputFolderBackup(test); // set moved file path
		}
		File init = new File(strOutputFilePathInitial);

		strOutputFolderPathMoved = strOutPutFolderPath + strOutputFolderPathMoved + File.separator + init.getName();	
		File targetFolder = new File(strOutputFolderPathMoved);
		targetFolder.mkdir(); 
		recursiveCopy(init, targetFolder);

		// This succeeds only if every entry inside was removed, because delete does not remove a
		// folder that is not empty.
		init.delete(); // Delete old light report folder
	}

	private static void recursiveCopy(File fSource, File fDest) {
		try {
			if (fSource.isDirectory()) {
				if (!fDest.exists()) {
					fDest.mkdirs();
				}
				String[] fList = fSource.list();
				for (int index = 0; index < fList.length; index++) {
					File dest = new File(fDest, fList[index]);
					File source = new File(fSource, fList[index]);
					// Each source entry is deleted after its copy, which turns the copy into a
					// move. Exceptions are caught per call, so one failing entry does not stop its
					// siblings.
					recursiveCopy(source, dest);
					source.delete();
				}
			} else {
				FileInputStream fInStream = new FileInputStream(fSource);
				FileOutputStream fOutStream = new FileOutputStream(fDest);
				byte[] buffer = new byte[2048];
				int iBytesReads;
				while ((iBytesReads = fInStream.read(buffer)) >= 0) {
					fOutStream.write(buffer, 0, iBytesReads);
				}
				if (fInStream != null) {
					fInStream.close();
				}
				if (fOutStream != null) {
					fOutStream.close();
				}
			}
		} catch (Exception ex) {
		}
	}
        
	public static void replacePathsInFile(SeleniumSEPTest test, File file)  {
		String strOutputFilePathInitial = test.getOutpuFolder();

		String strOutputFolderPathMoved = "";
		//datadriven or backup 
		if (test.getTestData("Run").equalsIgnoreCase("datadriven")) {
			strOutputFolderPathMoved = getOutputFolderDataDriven(test); //set moved file path
		} else {
			strOutputFolderPathMoved = getOutputFolderBackup(test); //set moved file path
		}	
		
		List<String> lines = new ArrayList<String>();
		String line = null;
		
        BufferedReader in = null;
		PrintWriter out = null;		
		try {
			in = new BufferedReader(new FileReader(file));

			line = in.readLine();
			while (line != null) {
				// Lines that already contain "DataDriven_" or "Backup_" are skipped so a second
				// pass over the same file does not insert the moved folder name twice. Lines
				// containing "not found" are kept as they are.
				if (line.toLowerCase().contains(strOutputFilePathInitial.toLowerCase()) && (!line.contains("not found") && !line.contains("DataDriven_") && !line.contains("Backup_"))) {
					// not replaced yet
					// replace output folder paths with moved folder paths
					line = line.replaceAll("(?i)" + Pattern.quote(strOutputFilePathInitial), Matcher.quoteReplacement(strOutputFilePathInitial + strOutputFolderPathMoved + File.separator));
				}
				if (line.contains("\\\\testhost.example\\qad\\SeleniumTests\\Tests\\AeTM\\INPUT\\")) {
					line = line.replace("\\\\testhost.example\\qad\\SeleniumTests\\Tests\\AeTM\\INPUT\\", strOutputFilePathInitial + strOutputFolderPathMoved + File.separator);
				}
				
				lines.add(line);
				line = in.readLine();
			}
			
			// The whole file is read into lines before this PrintWriter truncates it, because the
			// same file is both source and target.
			out = new PrintWriter(file);
			
			for (String l : lines) {
				out.println(l);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				in = null;
				out.close();
				out = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void appendLogsToFile(SeleniumSEPTest test, String filePathName)  {
		//create folder for output
		File dir = new File(test.getParameters().getOutputFolder(), test.getClass().getSimpleName());
        dir.mkdir();
        strOutPutFolderPath = dir.toString();
		// This local variable hides the static strOutputFilePath, which this method leaves
		// unchanged.
		String strOutputFilePath = strOutPutFolderPath + File.separator + "seleniumTest.log";
		
        try {
    		// append logs to file
        	BufferedWriter out = new BufferedWriter(new FileWriter(filePathName, true));
    		//file
    		File file = new File(strOutputFilePath);
    		//check if exists, then continue
    		if (file.exists()) {
    			// Paths are rewritten in the log itself before its lines are appended, separated
    			// by a blank line.
    			replacePathsInFile(test, file);
    		}
    		
    	    BufferedReader in = new BufferedReader(new FileReader(strOutputFilePath));
    	    String str;
    	    out.write("\n");
    	    while ((str = in.readLine()) != null) {
    	        out.write(str);
    	        out.write("\n");
    	    }
    	    in.close();
    	    in = null;
    	    out.close();
    	    out = null;
        	
    	} catch (FileNotFoundException e) {
    		// A missing seleniumTest.log ends up here through the FileReader below.
    		test.getReporter().reportWarning("appendLogsToFile -> Replace paths in log file", strOutputFilePath + " file not found: " + e.getMessage());
		} catch (IOException e) {
			test.getReporter().reportWarning("appendLogsToFile", "Exception: " + e.getMessage());
		} 

	}
	
	/**
	 * Locate the properties file of the test, copying it into the output folder if it is not in the input folder
	 * 
	 * @param test the current test instance
	 * @return the full path of properties file or a new properties file
	 */
	private static String getPropertiesFile(SeleniumSEPTest test) {
		String strOutPutFolderPath = null;
		// Read properties file
		String propFileName = test.getClass().getSimpleName()+".properties";
		
		// When the runner test file is a directory, strOutPutFolderPath stays null. The check
		// below then looks at a "null..." path and falls through to the search.
		if (test.getParameters().getRunnerTestFile() == null) {
			strOutPutFolderPath = test.getOutpuFolder();
		} else {
			//set the location for .jar
			File testClassFile = new File(test.getParameters().getRunnerTestFile());
			if (!testClassFile.isDirectory() ) {
				//test is in jar
				String jarDirectory = testClassFile.getParentFile().getPath();
				//create path for properties input .jar
				strOutPutFolderPath = jarDirectory + "\\INPUT";
			}
		}
		

		//File
		if (new File( strOutPutFolderPath+File.separator+propFileName ).isFile()) {
			return strOutPutFolderPath+File.separator+propFileName;
		}
		else {
			// The search order is the working directory, then the system classpath, then the test
			// class's own package, because getResourceAsStream resolves a relative name against
			// that package. newfile is returned even when none of these found anything, and then
			// the file does not exist.
			String newfile = test.getOutpuFolder() + propFileName; 
			boolean resourceFound = false;
			String pathtofile = propFileName;
			
			// 1 - Try to find the file in the working directory
			try {
				InputStream in = new FileInputStream(pathtofile);
				resourceFound |= true;
				
				FileOutputStream fos = new FileOutputStream(newfile);
				byte[] buffer = new byte[1024];
				int length;
				//copy the file content in bytes
				while ((length = in.read(buffer)) > 0){				
				    fos.write(buffer, 0, length);
				}
				fos.close();
				fos = null;
				in.close();
				in = null;
			} catch(Exception e1) {
				// "|= false" leaves resourceFound unchanged.
				resourceFound |= false;
			}

			if (!resourceFound) {
				// 2 - Try to find the file on the system classpath
				try {
					URL url = ClassLoader.getSystemResource(propFileName);
					if ( url != null ) {
						InputStream in = url.openStream();
						if (in != null) {
							resourceFound |= true;
							//Create new property file.
							FileOutputStream fos = new FileOutputStream( new File( newfile ) );
							byte[] buffer = new byte[1024];
							int length;
							//copy the file content in bytes
							while ((length = in.read(buffer)) > 0){				
							    fos.write(buffer, 0, length);
							}
							fos.close();
							fos = null;
							in.close();
							in = null;
						}
					}
				} catch(Exception e2) {
					resourceFound |= false;
				}
			}
			
			if (!resourceFound) {
				// 3 - Try to find the file in same directory as the test class calling this method
				try {
					   InputStream in = test.getClass().getResourceAsStream(propFileName);
					   if (in!=null) {
						   resourceFound |= true;
						   //Create new property file ( propFileName) .
						   FileOutputStream fileOut = new FileOutputStream(newfile);
						   byte[] buffer = new byte[1024];
						   int length;
						   //copy the file content in bytes
						   while ((length = in.read(buffer)) > 0){				
						       fileOut.write(buffer, 0, length);
						   }
						   fileOut.close();
						   fileOut = null;
						   in.close();
						   in = null;
					   }	
					 } catch (Exception e3) {
						resourceFound |= false;
					 }				
			}
			return newfile;
		}
	}
	
	/**
	 * This copies the file and leaves the source in place. When the source is missing, nothing
	 * happens.
	 */
	public static void moveFiles(String source, String destination) {
		
		//copy file from specified path to another (using copy stream method)
		
		File afile = new File(source);
		InputStream inStream = null;
		OutputStream outStream = null;
	 
		//check if exists, then continue
		if (afile.exists()) {
			
			//define paths
			String basefile = destination;
			
			File bfile = new File(basefile);
			bfile.mkdirs();
			//if destination file already exists then delete it
			if (bfile.exists()) {
				bfile.delete();
			}
			try {
				bfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			//end define paths
			
			try {
				inStream = new FileInputStream(afile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				outStream = new FileOutputStream(bfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	 
			byte[] buffer = new byte[1024];
			
			int length;
			//copy the file content from in stream to out stream
			try {
				while ((length = inStream.read(buffer)) > 0){
					outStream.write(buffer, 0, length);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				inStream.close();
				inStream = null;
				outStream.close();
				outStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public void importFileWithPath(String filePath) {
		  setClipboardData(filePath);
		   //native key strokes for CTRL+V, RIGHT, LEFT and ENTER keys
		   Robot robot = null;
		try {
			robot = new Robot();
		} catch (AWTException e) {
			e.printStackTrace();
		}
		// The keystrokes go to whichever window has focus, so the target field must be focused.
		// The delays give the native dialog time to react.
		robot.delay(1000);
		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyPress(KeyEvent.VK_V);
		robot.keyRelease(KeyEvent.VK_V);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		robot.delay(1000);
		robot.keyPress(KeyEvent.VK_RIGHT);
		robot.keyRelease(KeyEvent.VK_RIGHT);
		robot.delay(500);
		robot.keyPress(KeyEvent.VK_LEFT);
		robot.keyRelease(KeyEvent.VK_LEFT);
		robot.delay(1000);
		robot.keyPress(KeyEvent.VK_ENTER);
		robot.keyRelease(KeyEvent.VK_ENTER);
	}

	public void setClipboardData(String filePath) {
		//StringSelection is a class that can be used for copy and paste operations.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Clipboard clipboard = toolkit.getSystemClipboard();
		StringSelection strSel = new StringSelection(filePath);
		clipboard.setContents(strSel, null);
	}	

	public static String getOutputFolderDataDriven(SeleniumSEPTest test) {
		int testLine = test.getTestLine();
		STATUS status = test.getExecutionStatus();
		//datadriven or backup
		String datadriven = "DataDriven";		
		
		String strOutputFolderPathMoved = test.getTestClassName()+"_"+datadriven+"_"+testLine+"_"+status;
		
		Boolean searching = true;
		int iteration = 1;
		do {
			File f = new File(strOutputFolderPathMoved);
			// The existence check resolves the name against the working directory. Example: if
			// T_DataDriven_4_Passed exists, the next candidate is T_E1_DataDriven_4_Passed, then
			// T_E2_..., because iteration is incremented after each name is built.
			if (f.exists() && f.isDirectory()) {
				// folder already exists, try next execution index
				strOutputFolderPathMoved = test.getTestClassName()+"_E"+iteration+"_"+datadriven+"_"+testLine+"_"+status;
			} else {
				//exit out of loop
				searching = false;
			}
			iteration++;
		} while (searching);
		
		return strOutputFolderPathMoved;
	}
	
	public static String getOutputFolderBackup(SeleniumSEPTest test) {
		//datadriven or backup
		String datadriven = "Backup";
		int testLine = test.getTestLine();
		STATUS status = test.getExecutionStatus();
		int backupLine = test.getBackupLine();
		
		String strOutputFolderPathMoved = test.getTestClassName()+"_"+datadriven+"_"+testLine+"_"+backupLine+"_"+status;
		
		Boolean searching = true;
		int iteration = 1;
		do {
			File f = new File(strOutputFolderPathMoved);
			// This uses the same retry scheme as the data-driven folder, with backupLine added to
			// the name.
			if (f.exists() && f.isDirectory()) {
				// folder already exists, try next execution index
				strOutputFolderPathMoved = test.getTestClassName()+"_E"+iteration+"_"+datadriven+"_"+testLine+"_"+backupLine+"_"+status;
			} else {
				//exit out of loop
				searching = false;				
			}
			iteration++;
		} while (searching);
		
		return strOutputFolderPathMoved;
	}

}
