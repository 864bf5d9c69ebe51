package com.dalrotia.selenium.runner.util;

import java.io.File;
import java.io.FileWriter;

/**
 * Utility class to handle file and folder manipulation
 * 
 */
public abstract class FileUtils {
	/**
	 * Create a directory
	 * 
	 * @param dirPath
	 * @return
	 */
	public static boolean createDir(String dirPath) {
		File f = new File(dirPath);
		// An existing path counts as success even when it is a plain file rather than a directory.
		if (f.exists())
			return true;
		return f.mkdirs();
	}

	/**
	 * Delete the content of a directory and delete the directory
	 * 
	 * @param dir
	 * @return
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				// Children are deleted first because File.delete fails on a non-empty directory.
				// The first failure stops the walk and leaves the rest in place.
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Delete a file from its path
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteSpecificFile(String filePath) {
		// A null path counts as nothing to delete and returns true. A missing path or a directory
		// returns false.
		if (filePath == null)
			return true;

		File f = new File(filePath);
		if (f.exists()) {
			if (f.isFile())
				return f.delete();
			return false;
		}
		return false;
	}

	/**
	 * Delete all the files in a folder
	 * 
	 * @param filePath
	 */
	public static String deleteFilesFromFolder(String filePath) {
		String res = "file path is not a folder";
		File f = new File(filePath);
		int count = 0;
		if (f.isDirectory()) {
			String[] children = f.list();
			for (int i = 0; i < children.length; i++) {
				File child = new File(f, children[i]);
				// Only plain files directly inside the folder are removed; subfolders and their
				// content stay.
				if (child.isFile()) {
					if (child.delete()) {
						count++;
					}
				}
			}
			res = count + " file deleted";
		}
		if (!f.exists()) {
			res = filePath + "does not exist";
		}
		return res;
	}

	/**
	 * Flush a String in a file
	 * 
	 * @param aData
	 * @param aFile
	 * @throws Exception
	 */
	public static void fileFlushData(String aData, File aFile) throws Exception {
		FileWriter fileWriter = null;
		try {
			// Create file
			fileWriter = new FileWriter(aFile, true);
			fileWriter.write(aData);
		} catch (Exception anEx) {
			// Only the message of the cause is kept; its stack trace is dropped.
			throw new Exception("Exception during data flush into file: " + aFile + " : " + anEx.getMessage());
		} finally {
			// Close the output stream
			if (fileWriter != null) {
				fileWriter.close();
			}
		}
	}

}
