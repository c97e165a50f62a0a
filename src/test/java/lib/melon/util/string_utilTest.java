/*
 * Checks that integers are written with their digits grouped by commas.
 */
package lib.melon.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Number text. */
public class string_utilTest
{
	@Test
	public void int_to_string_with_comma_groups_digits_by_three()
	{
		assertEquals( "1,234,567", string_util.int_to_string_with_comma( 1234567 ) );
		assertEquals( "999", string_util.int_to_string_with_comma( 999 ) );
		assertEquals( "1,000", string_util.int_to_string_with_comma( 1000 ) );
		assertEquals( "0", string_util.int_to_string_with_comma( 0 ) );
		assertEquals( "-123,456", string_util.int_to_string_with_comma( -123456 ) );
		// Integer.MIN_VALUE has no positive int counterpart, so this checks the sign and digits
		// still come out right at that edge.
		assertEquals( "-2,147,483,648", string_util.int_to_string_with_comma( Integer.MIN_VALUE ) );
	}
}
