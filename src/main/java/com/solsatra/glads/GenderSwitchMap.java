package com.solsatra.glads;

class GenderSwitchMap {

	/* Switch map for GLAdsGender. */
	static final int[] $SwitchMap$com$solsatra$glads$GLAdsGender;
	
	static {
		// Maps enum ordinals to case numbers. A missing constant is caught and leaves its slot at
		// 0.
		$SwitchMap$com$solsatra$glads$GLAdsGender = new int[GLAdsGender.values().length];
		
		try {
			$SwitchMap$com$solsatra$glads$GLAdsGender[GLAdsGender.MALE.ordinal()] = 1;
		} catch (NoSuchFieldError ignore) {
		}
		
		try {
			$SwitchMap$com$solsatra$glads$GLAdsGender[GLAdsGender.FEMALE.ordinal()] = 2;
		} catch (NoSuchFieldError ignore) {
		}
	}
}
