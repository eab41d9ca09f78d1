/*
 * Lists the gender values; their declaration order gives the ordinals 0 to 2, so reordering them
 * changes what is sent.
 */
package com.solsatra.glads;

/** The user's gender sent with ad requests (setGender's 0, 1, 2). */
enum GLAdsGender {
	UNKNOWN, MALE, FEMALE
}
