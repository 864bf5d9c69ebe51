/*
 * Holds constants for data-driven runs; the nested enum ties one-letter codes to execution types
 * and converts them back.
 */
package com.dalrotia.selenium.utils.datadriven;

public class DataDrivenConstants {
    
    /** Enum used to identify the possible Type of Execution */
    public enum EXECUTION_TYPE {
        Data("D"),
        Backup("B"),
        Skip("I");
        
        private final String code;
        
        EXECUTION_TYPE( final String status )
        {
            code = status;
        }

        public final String getCode()
        {
            return code;
        }
        
        /**
         * Matching ignores case, so "d" and "D" both give Data; a null or unknown code matches
         * nothing and ends in IllegalArgumentException.
         */
        public static EXECUTION_TYPE valueOfCode( final String executionTypecode )
        {
            EXECUTION_TYPE executionType = null;

            for ( final EXECUTION_TYPE execution : EXECUTION_TYPE.values() )
            {
                if ( execution.getCode().equalsIgnoreCase( executionTypecode ) )
                {
                    executionType = execution;
                    // Codes are distinct, so stopping at the first match gives the only match.
                    break;
                }
            }
            if ( executionType == null )
            {
                throw new IllegalArgumentException( "No EXECUTION Type found for the code " + executionTypecode );
            }

            return executionType;
        }
        
    }
    
}
