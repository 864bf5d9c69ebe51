package com.dalrotia.selenium.utils.bean;

/**
 * Enum with the different GDS codes
 */

public enum GDS {
	 Amadeus("1A"),
	 Apollo("1V"),
	 Galileo("1G"), 
	 Sabre("1W"), 
	 Worldspan("1P");
    
	 /**
	  * Codes must stay unique, because valueOfCode returns the first constant in declaration order
	  * whose code matches.
	  */
	 private final String ecode;

     GDS( String code)
    {
        ecode = code;
    }

    /**
     * Gets the code value associated to the enum.
     *
     * @return A typed GDS Code value.
     */
    public final String getCode()
    {
        return ecode;
    }

    /**
     * Gets the corresponding enum based on a code
     *
     * @param gdsCode    the code from which you want to get the enum.
     * @return given a valid code returns the correspondent enum object.
     * @throws IllegalArgumentException if there is no enum with the given corresponding Code
     */
    public static GDS valueOfCode( final String gdsCode )
    {
        GDS gdsResult = null;

        // Matching ignores case, so "1a" gives Amadeus.
        for ( final GDS gds : GDS.values() )
        {
            if ( gds.getCode().equalsIgnoreCase( gdsCode ) )
            {
                gdsResult = gds;
                break;
            }
        }
        // A null or unknown code never matches, so this throws rather than returning null.
        if ( gdsResult == null )
        {
            throw new IllegalArgumentException( "No GDS found for the code " + gdsCode );
        }

        return gdsResult;
    }
}
