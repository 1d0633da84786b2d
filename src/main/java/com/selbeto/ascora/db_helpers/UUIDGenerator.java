/*
 * Produces random identifiers. One is an upper-cased random UUID string; the other is an int drawn
 * from a newly created Random.
 */
package com.selbeto.ascora.db_helpers;

import java.util.Random;
import java.util.UUID;

public class UUIDGenerator {

	public static String generate(){
		return UUID.randomUUID().toString().toUpperCase();
	}
	public static int generateInt(){
		Random rd = new Random();
		return rd.nextInt();
	}
}
