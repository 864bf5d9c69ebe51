/*
 * Converts strings into Integer, Double, BigDecimal, Long, Boolean or Date, with each static
 * method catching any parse exception and returning null instead, so callers test for null rather
 * than handle exceptions.
 */
package com.dalrotia.selenium.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * conversion utilities for conversion data types (es.: Date, BigDecimal, Double, String, Integer etc...)
 *
 */

public class ConversionUtils {
    
    
    /**
     * Null, blank or out-of-range input such as "2147483648" yields null, while "007" gives 7.
     */
    public static Integer cStringToInt(String valueStr){
        Integer value=null;
        try{
            value=Integer.parseInt(valueStr);
        }catch(Exception e){
            value=null;
        }
        return value;   
    }
    public static Double cStringToDouble(String valueStr){
        Double value=null;
        try{
            value=Double.parseDouble(valueStr);
        }catch(Exception e){
            value=null;
        }
        return value;   
    }
    public static BigDecimal cStringToBigDecimal(String valueStr){
        BigDecimal value=null;
        try{
            value=new BigDecimal(valueStr);
        }catch(Exception e){
            value=null;
        }
        return value;   
    }
    public static Long cStringToLong(String valueStr){
        Long value=null;
        try{
            value=Long.parseLong(valueStr);
        }catch(Exception e){
            value=null;
        }
        return value;   
    }
    /**
     * Boolean.parseBoolean does not throw, so this returns false rather than null for null or for
     * any text other than "true" in any letter case.
     */
    public static Boolean cStringToBoolean(String valueStr){
        Boolean value=null;
        try{
            value=Boolean.parseBoolean(valueStr);
        }catch(Exception e){
            value=null;
        }
        return value;   
    }

    /**
     * A new SimpleDateFormat is built on each call, and its default lenient parsing rolls
     * "32/01/2020" with "dd/MM/yyyy" over to 1 February.
     */
    public static Date cStringToDate(String valueStr, String dateFormat){
        Date value=null;
        try{
            SimpleDateFormat sff=new SimpleDateFormat(dateFormat);
            value=sff.parse(valueStr);
        }catch(Exception e){
            value=null;
        }
        return value;   
    }
}
