package lib.melon.util;

public class string_util
{
	public static int stringToInt(String s) {
		return Integer.valueOf(s);
	}

	public static String floatToString(float f) {
		return String.valueOf(f);
	}
	
	public static float stringToFloat(String s) {
		return Float.valueOf(s);
	}
	
	public static String longToString(long l) {
		return String.valueOf(l);
	}

	// Formats an integer with a comma between every group of three digits.
    public static String int_to_string_with_comma(int num) {
	    
	    // The sign is kept out of the digit grouping so it never gets a comma after it.
	    boolean negative = num < 0;
	    // Widening to long before negating keeps Integer.MIN_VALUE from overflowing back to a
	    // negative number.
	    String num_str = negative ? String.valueOf(-(long) num) : String.valueOf(num);
	    
	    int index = num_str.length() - 1;
		// Seven digits need (7-1)/3 = 2 commas, as in 1,234,567.
		char[] ar = new char[num_str.length() + (index/3)];
		int pos   = ar.length - 1;
	    int count = 0;
  		while(index >= 0) {
  				ar[pos--] = num_str.charAt(index--) ;
  				count++;
  				if (count >= 3) {
  					// No comma is written once the array front is reached.
  					if (pos >= 0) {
	  					count = 0;
	  					ar[pos--] = ',';				
  					}
				}	
		  }
		  
		String s = new String(ar);
		return negative ? "-" + s : s;
	}
	
}
