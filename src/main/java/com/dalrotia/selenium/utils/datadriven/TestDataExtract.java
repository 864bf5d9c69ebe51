/*
 * Reads a comma-separated test sheet whose first line is a header, finds the rows whose second
 * column equals a test name, and reads each "Run" cell to classify the instance named in the cell
 * to its left as data-driven, backup or skip. Both obtainTestRows overloads clear and refill the
 * shared static lists, so callers must read those lists after a call and before the next one.
 * obtainAllTestRows instead builds a fresh allDataRowsNo. obtainTestData turns one data row into a
 * header-to-value map, counting non-blank rows after the header from zero, the same numbering the
 * row-gathering methods record.
 */
package com.dalrotia.selenium.utils.datadriven;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dalrotia.selenium.utils.datadriven.DataDrivenConstants.EXECUTION_TYPE;

public class TestDataExtract
{
	/**
	 * Each entry holds one instance name, taken from the cell left of a Run cell reading
	 * "datadriven", mapped to its data row number.
	 */
	public static ArrayList<HashMap<String, Integer>>				dataRowsNo								= new ArrayList<>();
	/**
	 * Same shape as dataRowsNo, filled from Run cells reading "backup".
	 */
	public static ArrayList<HashMap<String, Integer>>				backupRowsNo							= new ArrayList<>();
	static String													cvsSplitBy								= ",";
	/**
	 * testInstances and executions always gain an entry together in the row-gathering loops, so
	 * position k in each describes the same instance.
	 */
	public static ArrayList<String>									testInstances							= new ArrayList<>();
	public static ArrayList<EXECUTION_TYPE>							executions								= new ArrayList<>();

	/**
	 * Each element maps a single instance name to a single execution type and row number.
	 */
	public static ArrayList<HashMap<String, HashMap<EXECUTION_TYPE, Integer>>>	allDataRowsNo;

	public static int obtainRowNo(String CSV_FILE_PATH, String testName) throws IOException
	{
		int rowNo = -1;
		BufferedReader br = null;
		String line = "";
		try
		{
			br = new BufferedReader(new FileReader(CSV_FILE_PATH));
			while ((line = br.readLine()) != null)
			{
				rowNo++;
				if (line.contains(testName))
					return rowNo;
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return -1;
	}

	public static boolean obtainTestRows(String CSV_FILE_PATH, String TestName)
	{
		// Clearing first means the shared lists reflect only this call's file and test name.
		dataRowsNo.clear();
		backupRowsNo.clear();
		testInstances.clear();
		executions.clear();
		BufferedReader br = null;
		String line = "";
		String headerLine = "";
		int rowNo = -1;
		String[] columns;
		String header;
		String value;
		List<Integer> rowList = new ArrayList<>();

		try
		{
			br = new BufferedReader(new FileReader(CSV_FILE_PATH));
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}

		try
		{
			headerLine = br.readLine();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		Boolean testfound = false;
		try
		{
			while ((line = br.readLine()) != null)
			{
				// Blank lines are skipped before rowNo is incremented, so the first non-blank line
				// after the header is row 0.
				if (line.isEmpty() || line.trim().equals("") || line.trim().equals("\n"))
				{
					continue;
				}
				rowList.clear();
				rowNo++;
				// use comma as separator
				columns = line.split(cvsSplitBy);
				String[] headers = headerLine.split(cvsSplitBy);
				// The test name must equal the second column exactly, case included.
				String cellContent = columns[1];
				if (cellContent.equals(TestName))
				{
					testfound = true;
					rowList.add(0);
					rowList.add(rowNo);
					for (int i = 0; i < columns.length; i++)
					{
						value = columns[i];
						if (i < headers.length)
						{
							header = headers[i].replaceAll("\\s+", "");
							// Whitespace is stripped from the header, so "Run " still matches.
							// With headers "Id,Test,Inst,Run" and row "1,Login,Admin,datadriven",
							// dataRowsNo gets {Admin=0} and executions gets Data.
							if (header.equalsIgnoreCase("run"))
							{
								if (value.equalsIgnoreCase("datadriven"))
								{
									HashMap<String, Integer> rowMap = new HashMap<>();
									rowMap.put(columns[i - 1], rowNo);
									dataRowsNo.add(rowMap);
									testInstances.add(columns[i - 1]);
									executions.add(EXECUTION_TYPE.Data);
								} else if (value.equalsIgnoreCase("backup"))
								{
									HashMap<String, Integer> rowMap = new HashMap<>();
									rowMap.put(columns[i - 1], rowNo);
									backupRowsNo.add(rowMap);
									testInstances.add(columns[i - 1]);
									executions.add(EXECUTION_TYPE.Backup);
								} else if (value.equalsIgnoreCase("skip"))
								{
									testInstances.add(columns[i - 1]);
									executions.add(EXECUTION_TYPE.Skip);
								}
							}

						}
					}
				}
			}

		} catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			br.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		// Returns true once any row matched the test name, even if none of its Run cells held a
		// recognised value.
		if (testfound == false)
			return false;
		else
			return true;
	}

	public static boolean obtainTestRows(String CSV_FILE_PATH, String TestName, String TestInstance)
	{
		dataRowsNo.clear();
		backupRowsNo.clear();
		testInstances.clear();
		executions.clear();
		BufferedReader br = null;
		String line = "";
		String headerLine = "";
		int rowNo = -1;
		String[] columns;
		String header;
		String value;
		List<Integer> rowList = new ArrayList<>();

		try
		{
			br = new BufferedReader(new FileReader(CSV_FILE_PATH));
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}

		try
		{
			headerLine = br.readLine();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		Boolean testfound = false;
		try
		{
			while ((line = br.readLine()) != null)
			{
				if (line.trim().isEmpty())
				{
					continue;
				}
				rowList.clear();
				rowNo++;
				// use comma as separator
				columns = line.split(cvsSplitBy);
				String[] headers = headerLine.split(cvsSplitBy);
				String cellContent = columns[1];
				String cellContentInstance = columns[2];

				//In case TestInstanceNo is passed, identify testInstance name
				if (TestInstance.matches("-?\\d+(\\.\\d+)?"))
				{
					for (int i = 0; cellContent.equals(TestName) && i < columns.length; i++)
					{
						if (i < headers.length)
						{
							header = headers[i].replaceAll("\\s+", "");
							if (header.equalsIgnoreCase("run"))
							{
								testInstances.add(columns[i - 1]);
							}

						}
					}

					int index;
					if (Integer.parseInt(TestInstance) > 0)
					{
						index = Integer.parseInt(TestInstance) - 1;
					} else
					{
						index = 0;
					}

					// When the position is past the last Run column, the collected names are left
					// in testInstances and TestInstance stays numeric.
					if (index < testInstances.size())
					{
						TestInstance = testInstances.get(index);
						testInstances.clear();
					}
				}

				// The third column must equal the instance name. An empty TestInstance or the text
				// "null" accepts every instance of the test.
				if (cellContent.equals(TestName) && (cellContentInstance.equals(TestInstance) || TestInstance.isEmpty() || TestInstance.equalsIgnoreCase("null")))
				{
					testfound = true;
					rowList.add(0);
					rowList.add(rowNo);
					for (int i = 0; i < columns.length; i++)
					{
						value = columns[i];
						if (i < headers.length)
						{
							header = headers[i].replaceAll("\\s+", "");
							if (header.equalsIgnoreCase("run"))
							{
								if (value.equalsIgnoreCase("datadriven"))
								{
									HashMap<String, Integer> rowMap = new HashMap<>();
									rowMap.put(columns[i - 1], rowNo);
									dataRowsNo.add(rowMap);
									testInstances.add(columns[i - 1]);
									executions.add(EXECUTION_TYPE.Data);
								} else if (value.equalsIgnoreCase("backup"))
								{
									HashMap<String, Integer> rowMap = new HashMap<>();
									rowMap.put(columns[i - 1], rowNo);
									backupRowsNo.add(rowMap);
									testInstances.add(columns[i - 1]);
									executions.add(EXECUTION_TYPE.Backup);
								} else if (value.equalsIgnoreCase("skip"))
								{
									testInstances.add(columns[i - 1]);
									executions.add(EXECUTION_TYPE.Skip);
								}
							}

						}
					}
				}
			}

		} catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			br.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		if (testfound == false)
			return false;
		else
			return true;
	}

	//Get Datalines for test based on entries in the 'Run' column
	//returns- list of maps with key as testInstance, Execution type(Data or Backup) and row No
	public static ArrayList<HashMap<String, HashMap<EXECUTION_TYPE, Integer>>> obtainAllTestRows(String CSV_FILE_PATH, String TestName) throws Exception
	{
		// A new list is created on each call, so a list returned earlier is not changed by later
		// calls.
		allDataRowsNo = new ArrayList<>();
		HashMap<EXECUTION_TYPE, Integer> lineData = new LinkedHashMap<>();
		HashMap<String, HashMap<EXECUTION_TYPE, Integer>> lineDataE = new HashMap<>();
		BufferedReader br = null;
		String line = "";
		String headerLine = "";
		int rowNo = -1;
		String[] columns;
		String header;
		String value;

		br = new BufferedReader(new FileReader(CSV_FILE_PATH));
		headerLine = br.readLine();

		while ((line = br.readLine()) != null)
		{
			if (line.trim().isEmpty())
			{
				continue;
			}
			rowNo++;
			// use comma as separator
			columns = line.split(cvsSplitBy);
			String[] headers = headerLine.split(cvsSplitBy);
			String cellContent = columns[1];

			if (cellContent.equals(TestName))
			{

				for (int i = 0; i < columns.length; i++)
				{
					value = columns[i];
					if (i < headers.length)
					{
						header = headers[i].replaceAll("\\s+", "");
						if (header.equalsIgnoreCase("run"))
						{
							// Each "datadriven" or "backup" cell adds its own one-entry maps. A
							// "skip" cell adds nothing.
							if (value.equalsIgnoreCase("datadriven"))
							{
								lineData = new LinkedHashMap<>();
								lineDataE = new HashMap<>();
								lineData.put(EXECUTION_TYPE.Data, rowNo);
								lineDataE.put(columns[i - 1], lineData);
								allDataRowsNo.add(lineDataE);

							} else if (value.equalsIgnoreCase("backup"))
							{
								lineData = new LinkedHashMap<>();
								lineDataE = new HashMap<>();
								lineData.put(EXECUTION_TYPE.Backup, rowNo);
								lineDataE.put(columns[i - 1], lineData);
								allDataRowsNo.add(lineDataE);
							} else if (value.equalsIgnoreCase("skip"))
							{

							}
						}

					}
				}
			}
		}
		br.close();
		return allDataRowsNo;
	}

	/**
	 * row is a zero-based data row index, matching the rowNo values recorded above. obtainRowNo
	 * only decides whether anything is read, and its value is otherwise unused.
	 */
	public static Map<String, String> obtainTestData(String CSV_FILE_PATH, String testName, int row) throws Exception
	{
		BufferedReader br = new BufferedReader(new FileReader(CSV_FILE_PATH));
		String line = "";
		String headerLine = "";
		String[] columns = null;
		List<Integer> rowList = new ArrayList<Integer>();
		// LinkedHashMap keeps column order. A repeated key overwrites the earlier value but keeps
		// its first position.
		Map<String, String> testData = Collections.synchronizedMap(new LinkedHashMap<>());
		int rowNo = obtainRowNo(CSV_FILE_PATH, testName);
		rowList.add(0);
		rowList.add(row);
		if (rowNo >= 0)
		{
			headerLine = br.readLine();
			// Blank lines undo the j++, so only non-blank rows count. columns ends on the
			// requested row, or on the last row read if the file is shorter.
			for (int j = 0; ((line = br.readLine()) != null) && (j <= row); j++)
			{
				if (line.trim().isEmpty())
				{
					j--;
					continue;
				}
				// use comma as separator
				columns = line.split(cvsSplitBy);

			}

			String[] headers = headerLine.split(cvsSplitBy);
			for (int i = 0; i < columns.length; i++)
			{
				String value = columns[i];
				if (i < headers.length)
				{
					String header = headers[i].replaceAll("\\s+", "");
					// A key=value cell uses its own key, uppercased, instead of the header. The
					// value is the text between the first and second "=". The -1 limit keeps an
					// empty value, so "user=" maps USER to the empty string, and "a=b=c" gives b.
					if (value.contains("="))
					{
						testData.put(value.split("=")[0].toUpperCase(), value.split("=", -1)[1]);
					} else
					{
						// Otherwise the whitespace-stripped header becomes the key.
						testData.put(header.trim(), value);
					}

				} else
				{
					// Cells past the last header are kept only when they hold key=value.
					if (value.contains("="))
						testData.put(value.split("=")[0].toUpperCase(), value.split("=", -1)[1]);
				}
			}
		}
		br.close();
		return testData;
	}
}
