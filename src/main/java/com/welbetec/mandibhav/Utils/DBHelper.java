package com.welbetec.mandibhav.Utils;

/**
 * Local database helper. MarketDetailFragment only declares a field of this type.
 */
public class DBHelper {
}
