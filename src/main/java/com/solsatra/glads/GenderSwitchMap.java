/*
 * Maps each GLAdsGender ordinal to a case number: 1 for MALE, 2 for FEMALE and 0 for any other
 * constant. Each entry is guarded, so a missing enum constant leaves its slot at 0.
 */
package com.solsatra.glads;

class GenderSwitchMap {

	/* Switch map for GLAdsGender. */
	static final int[] caseByOrdinal;
	
	static {
		caseByOrdinal = new int[GLAdsGender.values().length];
		
		try {
			caseByOrdinal[GLAdsGender.MALE.ordinal()] = 1;
		} catch (NoSuchFieldError ignore) {
		}
		
		try {
			caseByOrdinal[GLAdsGender.FEMALE.ordinal()] = 2;
		} catch (NoSuchFieldError ignore) {
		}
	}
}
