package com.dalrotia.selenium.utils.external.nrecampaigner;

import com.dalrotia.selenium.utils.annotations.TestRequirements;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.FileFileFilter;

/**
 * Publish all Selenium Tests to the Database
 * Tests are Inserted to the TEST_DETAILS table
 */
public class PublishSeleniumTests {
	/**
	 * Publishes test classes found under a view folder as rows of TEST_DETAILS.
	 */
	String testPkgPath = null;

	/**
	 * Method is to get the packages under test case directory
	 * 
	 * @param viewPath
	 *            - Location of test folder
	 * @return List of package names
	 */
	private List<String> getPackagesUnderTest(String viewPath) {
		List<String> packages = new ArrayList<String>();
		String absolutePath = "";
		List<File> packageFiles = getPackageFiles(viewPath);
		int index;
		for (File subdirectory : packageFiles) {
			absolutePath = subdirectory.getAbsolutePath();
			// The package name is taken from the first "com" folder onward, e.g.
			// "/view/src/com/acme/login" gives "com.acme.login". Adding a separator lets a folder
			// that ends in "com" match. indexOf returns -1 when there is no match, so index is 0
			// and the folder is skipped.
			index = (absolutePath + File.separator).indexOf(File.separator + "com" + File.separator) + 1;
			if (index > 0) {
				packages.add(absolutePath.substring(index).replace(File.separator, "."));
			}
		}
		return packages;
	}

	/**
	 * Get all java test names under a particular package
	 * 
	 * @param packageName
	 *            - Name of the package
	 * @param viewPath
	 *            - Location of test folder
	 * @return List of test names under the particular package
	 */
	private List<String> getTestNamesUnderPackage(String packageName,
			String viewPath) {
		// Every call walks the whole directory tree again, once per package.
		List<File> packageFiles = getPackageFiles(viewPath);
		List<String> testNames = new ArrayList<String>();
		for (File pkgFile : packageFiles) {
			String path = pkgFile.getAbsolutePath();
			int index = (path + File.separator).indexOf(File.separator + "com" + File.separator) + 1; // Get the root package location
			if (index <= 0) {
				continue; // not a package folder
			}
			String pkgName = path.substring(index).replace(File.separator, ".");

			if (pkgName.equalsIgnoreCase(packageName)) {
				String[] testFiles = pkgFile.list(FileFileFilter.FILE);
				for (int i = 0; i < testFiles.length; i++) {
					// The test name is the file name up to its first dot, e.g. "LoginTest.java"
					// gives "LoginTest". Names that start with a dot or have no dot are skipped.
					if (testFiles[i].indexOf(".") > 0) {
						testNames.add(testFiles[i].substring(0,
								testFiles[i].indexOf(".")));
					}
				}
			}
		}
		return testNames;
	}

	/**
	 * To get the package files used in the test case
	 * 
	 * @param viewPath
	 *            - Location of test folder
	 * @return directories under the test folder
	 */
	private List<File> getPackageFiles(String viewPath) {

		List<File> testSubdirs = new ArrayList<File>();
		String absolutePath = "";
		List<File> allDirectories = (List<File>) FileUtils.listFilesAndDirs(
				new File(viewPath), DirectoryFileFilter.INSTANCE,
				DirectoryFileFilter.INSTANCE);
		try {
			for (File directory : allDirectories) {
				absolutePath = directory.getAbsolutePath();
				if (absolutePath.endsWith("suite")) {
					absolutePath = absolutePath.substring(0, absolutePath.length() - "suite".length()) + "test";
					break;
				}
			}
			testSubdirs = (List<File>) FileUtils.listFilesAndDirs(new File(
					absolutePath), DirectoryFileFilter.INSTANCE,
					DirectoryFileFilter.INSTANCE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return testSubdirs;
	}

	/**
	 * Based on the url it returns connection
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @return connection object
	 */
	private Connection getConnection(String url, String userName,
			String password) {
		Connection connection = null;
		try {
			// On failure this returns null. The callers then fail inside their own catch blocks
			// and only print the exception.
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection(url, userName, password);
			System.out.println("Connection to database successful!");
		} catch (Exception ex) {
			System.out.println("Failed to make connection!");
			ex.printStackTrace();
		}
		return connection;
	}

	/**
	 * Method will delete all tests under the same product.
	 * 
	 * @param connection
	 * @param productName
	 */
	private void deleteTestDetails(Connection connection, String productName) {
		// All rows for the product are removed so that publishing again does not duplicate them.
		PreparedStatement ps;
		String query = "DELETE FROM TEST_DETAILS WHERE TEST_PRODUCT=?";
		try {
			System.out.println("Deleting records from test details...");
			ps = connection.prepareStatement(query);
			ps.setString(1, productName);
			ps.executeUpdate();
			ps.close();
			System.out.println("Test details deletion successful!");
		} catch (Exception ex) {
			System.out.println("Failed to delete test detail records!");
			ex.printStackTrace();
		}
	}

	/**
	 * Insert records into TEST_DETAILS table
	 * 
	 * @param connection
	 *            - Connection object
	 * @param productName
	 *            - Name of the product
	 * @param viewPath
	 *            - Location of test folder
	 */
	public void insertTestDetails(Connection connection, String productName,
			String viewPath) {
		int count = 0;
		List<String> testNames;
		List<String> pkgNames = getPackagesUnderTest(viewPath);
		System.out.println("Packages: " + pkgNames);
		PreparedStatement ps = null;
		String requirement = null;
		String query = "INSERT INTO TEST_DETAILS (TEST_NAME,TEST_PACKAGE,TEST_PRODUCT,TEST_REQUIREMENT) VALUES (?,?,?,?)";

		try {
			System.out.println("Inserting test records into the table...");
			for (String pkgName : pkgNames) {
				testNames = getTestNamesUnderPackage(pkgName, viewPath);
				// The count is added before inserting. A failed insert stops the remaining ones,
				// and rows already inserted stay in the table.
				count += testNames.size();
				for (String testName : testNames) {
					requirement = getTestRequirement(pkgName, testName);
					ps = connection.prepareStatement(query);
					ps.setString(1, testName);
					ps.setString(2, pkgName);
					ps.setString(3, productName);
					ps.setString(4, requirement);
					ps.executeUpdate();
					ps.close();
				}
			}
			System.out.println(count + " test records inserted!");
		} catch (Exception ex) {
			System.out.println("Failed to insert the test details!");
			ex.printStackTrace();
		}
	}

	/**
	 * Method to get the Test Requirements from test annotations
	 * 
	 * @param packageName
	 *            - Name of the package
	 * @param testName
	 *            - Name of the test class
	 * @return the requirements, or null if none are annotated
	 */
	private String getTestRequirement(String packageName, String testName) {
		// Each test class must be on the classpath, because it is loaded by name. The requirements
		// come from the annotation on its public "scenario" method. An array of R1 and R2 is
		// stored as "[R1, R2]".
		TestRequirements annotation = null;
		Class annotationClass = null;
		Method method = null;
		Class testClass = null;
		try {
			// Retrieving the annotation class
			annotationClass = Class
					.forName("com.dalrotia.selenium.utils.annotations.TestRequirements");
			testClass = Class.forName(packageName.concat(".").concat(testName));
			if (testClass != null) {
				method = testClass.getMethod("scenario");
				annotation = (TestRequirements) method.getAnnotation(annotationClass);
			}
		} catch (NoSuchMethodException ex) {
			System.out.println("No scenario method in '"
					+ packageName.concat(".").concat(testName) + "'");
		} catch (ClassNotFoundException ex) {
			System.out.println("Cannot find class file for '"
					+ packageName.concat(".").concat(testName) + "'");
		}
		if (annotation != null) {
			return Arrays.asList(annotation.requirement()).toString();
		}
		return null;
	}

	/**
	 * The arguments are the product name and then the view path. Old rows for the product are
	 * deleted before the new ones are inserted.
	 */
	public static void main(String[] args) {

		if (args.length > 1) {
			PublishSeleniumTests tests = new PublishSeleniumTests();
			Connection conn = tests.getConnection(
					"jdbc:mysql://nre-db.example:3306/nredb",
					"DB_USER",
					"DB_PASSWORD");
			tests.deleteTestDetails(conn, args[0]);
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			tests.insertTestDetails(conn, args[0], args[1]);
		} else {
			System.err.print("Usage: javac PublishSeleniumTests <productName> <viewPath>");
		}
	}
}
