package com.android.billingclient.api;

import java.util.Collections;

/** Test code alone: makes the billing stand-in's store own a product. */
public class TestStore
{
	public static Purchase own( String product_id, boolean acknowledged )
	{
		Purchase purchase = new Purchase( "token-" + product_id, "order-" + product_id,
				Collections.singletonList( product_id ), acknowledged );
		BillingClient.ms_owned.add( purchase );
		return purchase;
	}

	public static void clear()
	{
		BillingClient.ms_owned.clear();
	}
}
