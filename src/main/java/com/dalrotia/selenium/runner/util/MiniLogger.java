package com.dalrotia.selenium.runner.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class to flush the log onto a file or get their string buffer version.
 * It is a simple class similar to Log4J which divides in logs in categories like error,
 * warning or info category.
 * 
 */
public class MiniLogger implements Serializable {
	// separation in the log file
	public static String TEXT_SEPARATOR	= "**************************************************************\n";

	private SimpleDateFormat FULL_TIME_AND_DATE = new SimpleDateFormat("HH:mm:ss:S 'the' dd MMM yyyy");
	private SimpleDateFormat FULL_TIME = new SimpleDateFormat("HH:mm:ss:SSS");

	/**
	 * File context of the logger
	 */
	private StringBuffer logBuffer;
	private String logPath;

	private File logFile;

	private static String errorFLAG = "[ERROR]";
	private static String jsessionidFLAG = "[JSESSIONID]";
	private static String warningFLAG = "[WARNING]";
	private static String infoFLAG = "[INFO]";
	private static String debugFLAG = "[DEBUG]";
	private static String reportFLAG = "[REPORT]";

	public MiniLogger(String path) {
		initializeLogs(path);
	}

	/**
	 * Clean all the context and prepare a new log
	 * 
	 * @param path
	 */
	public void initializeLogs(String path) {
		logPath = path;
		logFile = new File(path);
		logBuffer = new StringBuffer();
		// delete the file if it was already existing
		FileUtils.deleteSpecificFile(path);
		// flush first output
		logBuffer.append(TEXT_SEPARATOR);
		logBuffer.append("Selenium Runner version: ").append("1.0").append("\n");
		logBuffer.append("Log of the selenium test:\n");
		logBuffer.append("Start logging at ").append(FULL_TIME_AND_DATE.format(new Date())).append("\n");
		logBuffer.append(TEXT_SEPARATOR);
		logBuffer.append("\n");
		// Every logging call ends with writeBuffer, so logBuffer holds only text not yet written
		// to the file.
		writeBuffer();
	}

	/**
	 * return the log recorded
	 * 
	 * @return
	 */
	public String getLog() {
		// Returns only pending text, which is empty after any logging call because writeBuffer
		// resets the buffer. Use toString for the whole log.
		return logBuffer.toString();
	}

	/**
	 * write an error message in the log buffer
	 * 
	 * @param text
	 */
	public void error(String text) {
		chopString(text, errorFLAG);
		writeBuffer();
	}

	/**
	 * write a debug message in the log buffer
	 * 
	 * @param text
	 */
	public void debug(String text) {
		chopString(text, debugFLAG);
		writeBuffer();
	}

	/**
	 * write a JSESSIONID message in the log buffer
	 * 
	 * @param text
	 */
	public void jsession(String text) {
		chopString(text, jsessionidFLAG);
		writeBuffer();
	}

	/**
	 * for instance a known error writting a File
	 * 
	 * @param text
	 */
	public void warning(String text) {
		chopString(text, warningFLAG);
		writeBuffer();
	}

	/**
	 * specific information to be reported
	 * 
	 * @param text
	 */
	public void report(String text) {
		chopString(text, reportFLAG);
		writeBuffer();
	}

	/**
	 * flush an exception throwable stack into an associated file
	 * 
	 * @param th
	 */
	public void exception(Throwable th) {
		writeBuffer(th);
	}

	/**
	 * give information in case of success
	 * 
	 * @param text
	 */
	public void info(String text) {
		chopString(text, infoFLAG);
		writeBuffer();
	}

	/**
	 * Write text freely into the log buffer without any tag information
	 * 
	 * @param text
	 */
	public void freeText(String text) {
		// Null or empty text writes nothing. A newline is added only when the text lacks one.
		if (text != null && text.length() > 0) {
			logBuffer.append(text);
			if (!text.endsWith("\n")) {
				logBuffer.append("\n");
			}
			writeBuffer();
		}
	}

	/**
	 * Log the parameters in the logger
	 * 
	 * @param text
	 */
	public void parameters(String text) {
		logBuffer.append(TEXT_SEPARATOR);
		logBuffer.append("Parameters:\n");
		// The text is appended as is, so it needs a trailing newline to keep the closing separator
		// on its own line.
		logBuffer.append(text);
		logBuffer.append(TEXT_SEPARATOR);
		logBuffer.append("\n");
		writeBuffer();
	}

	/**
	 * chop a string according to the Flag
	 * 
	 * @param message
	 * @param Flag
	 */
	private void chopString(String message, String Flag) {
		// Each line gets its own timestamp, and continuation lines are marked with "+". For
		// example, "a\nb" with [ERROR] gives "hh:mm:ss:SSS [ERROR] a" then "hh:mm:ss:SSS [ERROR]+
		// b". A trailing newline adds no empty line. A null message or flag logs nothing.
		if (message != null && Flag != null) {
			String remaining = message;
			int index = -1;
			boolean isNextLine = false;
			while (remaining.contains("\n")) {
				index = remaining.indexOf("\n");
				logBuffer.append(FULL_TIME.format(new Date())).append(" ").append(Flag);
				if (isNextLine) {
					logBuffer.append("+ ");
				} else {
					logBuffer.append(" ");
					isNextLine = true;
				}
				logBuffer.append(remaining.substring(0, index)).append("\n");
				remaining = remaining.substring(index + 1);
			}
			if (remaining != null && remaining.length() > 0) {
				logBuffer.append(FULL_TIME.format(new Date())).append(" ").append(Flag);
				if (isNextLine) {
					logBuffer.append("+ ");
				} else {
					logBuffer.append(" ");
				}
				logBuffer.append(remaining).append("\n");
			}
		}
	}

	/**
	 * synchronize the Buffer in RAM and the File
	 */
	private void writeBuffer() {
		FileWriter fstream = null;
		BufferedWriter out = null;

		try {
			fstream = new FileWriter(logFile, true);
			out = new BufferedWriter(fstream);
			// The buffer is cleared below even when this write fails, so that text is not retried.
			out.write(logBuffer.toString());
		} catch (Exception e) {
			System.err.println("MiniLogger write buffer issue");
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (fstream != null) {
					fstream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// reset the logs buffer
		logBuffer = new StringBuffer();
	}

	/**
	 * write the stack trace of a throwable into an ".err" file next to the log file
	 */
	private void writeBuffer(Throwable th) {
		PrintWriter pw = null;
		if (th != null) {
			try {
				// create the error file
				File logFolder = logFile.getParentFile();
				String logName = logFile.getName();
				// The name is cut at the first dot, so "run.test.log" becomes "run.err". A name
				// starting with a dot is kept whole, so ".log" becomes ".log.err".
				if (logName.indexOf(".") > 0) {
					logName = logName.substring(0, logName.indexOf("."));
				}
				logName = logName + ".err";
				File exceptionFile = new File(logFolder, logName);
				// print the Exception trace in the file
				pw = new PrintWriter(exceptionFile);
				th.printStackTrace(pw);
				// put info in the logger
				error("Exception traces into file: " + exceptionFile.getAbsolutePath());
			} catch (Exception e) {
				System.err.println("MiniLogger write throwable issue");
				e.printStackTrace();
			} finally {
				if (pw != null) {
					pw.close();
				}
			}
		}
	}

	/**
	 * Read the content of the log and return it in a full String
	 */
	@Override
	public String toString() {
		FileReader fr = null;
		try {
			// Reads the file on disk, not the buffer. A missing file yields an empty string, and
			// line endings come back as "\n".
			fr = new FileReader(logPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		if (fr == null) {
			return buffer.toString();
		}
		BufferedReader br = new BufferedReader(fr);
		String nextLine = "";
		try {
			while ((nextLine = br.readLine()) != null) {
				buffer.append(nextLine).append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}

}
