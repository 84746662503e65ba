/*
 * Converts between byte arrays and lowercase hex strings, two characters per byte.
 */
package com.teltavik.rudra;

import java.util.Locale;

public class BinaryUtils
{
	public static byte[] fromHex( String hexString )
	{
		// Each pair of hex digits becomes one byte, e.g. "0aff" gives {10, -1}.
		byte[] encoded = new byte[( hexString.length() + 1 ) / 2];
		for( int i = 0, j = 0; i < hexString.length(); j++ )
		{
			encoded[j] = ( byte ) Integer.parseInt( hexString.substring( i, i + 2 ), 16 );
			i += 2;
		}
		return encoded;
	}

	public static String toHex( byte[] byteArray )
	{
		StringBuilder sb = new StringBuilder( byteArray.length * 2 );
		for( int i = 0; i < byteArray.length; i++ )
		{
			// For example, byte 5 gives "5", padded to "05", and byte -1 gives "ffffffff", cut to
			// "ff".
			String tmp = Integer.toHexString( byteArray[i] );
			// negative bytes are sign-extended to 8 hex digits; keep the last two
			if( tmp.length() == 1 )
				sb.append( "0" );
			else if( tmp.length() == 8 )
				tmp = tmp.substring( 6 );
			sb.append( tmp );
		}
		return sb.toString().toLowerCase( Locale.getDefault() );
	}
}
