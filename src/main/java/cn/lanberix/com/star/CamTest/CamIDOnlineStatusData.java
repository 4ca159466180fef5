/*
 * Parses a status reply into public fields that each Parse call overwrites. The packet has a
 * six-byte header (two magic bytes, a 16-bit big-endian length, a format version and a message
 * type) followed by id/length/payload elements. The status element is a dash-separated ASCII
 * string whose parts fill camera ID, color, model, function version, function usage and function
 * bits in that order.
 */
package cn.lanberix.com.star.CamTest;

import android.text.TextUtils;
import android.util.Log;

import org.apache.http.util.EncodingUtils;

public class CamIDOnlineStatusData {

static final String _TAG = "mCamView-CamIDOnlineStatusData";
static final int FUNCTION_BITS_SIZE = 7;
public String camID = null;
public byte cam_color = 0;
public int modelID = 0;
public int function_version = 0;
public int function_usage = 0;
/**
 * Holds FUNCTION_BITS_SIZE digit values, or null when the status string has no sixth part of at
 * least that many bytes.
 */
public byte [] function_bits = null;

	/**
	 * Returns 0 on success. Returns -1 for a null packet, one under 6 bytes, a wrong magic, or
	 * an empty or non-numeric model, version or usage field.
	 * Returns -2 for a version byte other than 1, and -3 for a message type other than 20. All
	 * fields are reset first, so a failed parse leaves no stale values.
	 */
	public int Parse( byte [] pkt) {
		int nRet = -1;
		camID = null;
		cam_color = 0;
		modelID = 0;
		function_version = 0;
		function_usage = 0;
		function_bits = null;
		if ( pkt == null || pkt.length < 6 ) {
			Log.i( _TAG, "packet too short");
			return nRet;
		}
		if ( pkt[0] == (byte)0xab && pkt[1] == (byte)0xcd ) {
			nRet = -2;
			if ( 1 == pkt[4] ) {
				nRet = -3;
				if ( Enumerations.GSS_MSG_GET_CAMID_ONLINE_STATUS_REP == pkt[5] ) {
					nRet = 0;
					// Bytes 2 and 3 form a big-endian length, e.g. 0x00 and 0x20 give 32; capping
					// it at the packet length keeps every index inside the array.
					int data_len = ( ( pkt[2] & 0xff ) << 8 ) + ( pkt[3] & 0xff );
					int data_end = Math.min( data_len, pkt.length );
					// each element: id byte, length byte, then payload
					for ( int i_idx = 6; i_idx + 1 < data_end; i_idx = i_idx + 2 + ( pkt[i_idx+1] & 0xff ) ) {
						// Checks that the whole payload fits before reading it; e.g. an element at
						// index 6 with length 5 spans indices 6 to 12, needs data_end of at least
						// 13, and the next element starts at 13.
						if ( i_idx + 2 + ( pkt[i_idx+1] & 0xff ) > data_end ) {
							Log.i( _TAG, "element length exceeds packet");
							break;
						}
						switch ( pkt[i_idx] ) {
						case Enumerations.GSS_VAR_CAMID_ONLINE_STATUS:
							{
							int status_str_len = pkt[i_idx+1] & 0xff;
							String status_str = EncodingUtils.getAsciiString( pkt, i_idx + 2, status_str_len);
							String [] status_str_array = TextUtils.split(status_str, "-");
							int i_size = status_str_array.length;
							if ( i_size  > 0 ){
								camID = status_str_array[0];
								if ( 1 < i_size && status_str_array[1].length() > 0 ){
									// Subtracting 48 turns an ASCII digit into its value, so "3"
									// gives 3; only the first character counts.
									cam_color =(byte) ( status_str_array[1].charAt(0) - 48);
								}
								try {
								if ( 2 < i_size  ){
									modelID = Integer.parseInt( status_str_array[2]);
								}
								if ( 3 < i_size  ){
									function_version = Integer.parseInt( status_str_array[3]);
								}
								if ( 4 < i_size  ){
									function_usage = Integer.parseInt( status_str_array[4]);
								}
								} catch ( NumberFormatException e ) {
									Log.i( _TAG, "status field not numeric");
									return -1;
								}
								if ( 5 < i_size && status_str_array[5].getBytes().length >= FUNCTION_BITS_SIZE ){
									function_bits = new byte [FUNCTION_BITS_SIZE];
									byte[] tmp_function_bits = status_str_array[5].getBytes();
								    // digits are stored in reverse order
								    int i_bit_idx = FUNCTION_BITS_SIZE - 1;
								    for ( int i_bits_idx = 0; i_bits_idx < FUNCTION_BITS_SIZE; ++i_bits_idx ) {
								    	// The seventh character lands in index 0 and the first in
								    	// index 6, e.g. "0000011" gives [1,1,0,0,0,0,0];
								    	// characters past the seventh are ignored.
								    	function_bits[i_bits_idx] = (byte) ( tmp_function_bits[i_bit_idx] - 48);
								    	--i_bit_idx;
								    }
								    Log.d( _TAG, "[0] = " + function_bits[0] + ", [6] = " + function_bits[FUNCTION_BITS_SIZE-1]);
								}
								
							}
							}
							break;
						default:
							// Unknown elements are skipped by their length byte, so later elements
							// are still parsed.
							Log.i( _TAG, String.format("unknown variable 0x%x", pkt[i_idx]));
							break;
						}
					}
					Log.d( _TAG, "Parse done!");
				} else {
					Log.i( _TAG, String.format("message type 0x%x isn't expectedEnumerations.GSS_MSG_GET_CAMID_ONLINE_STATUS_REP", pkt[5]));
				}
			} else {
				Log.i( _TAG, String.format("message format version %d incorrect", pkt[4]));
				nRet = -2;
			}
		} else {
			Log.i( _TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			nRet = -1;
		}
		
		return nRet;
	}

}
