/*
 * Plain JVM unit tests of the ID-number and mobile-number validators, with no Android runtime.
 */
package cn.ixnovex.e;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.ixnovex.e.util.IdcardValidator;
import cn.ixnovex.e.util.Validators;

import org.junit.Test;

public class ValidatorsTest {

	@Test
	public void idNumbersNeedTheRightCheckCharacterAndARealBirthDate() {
		// The 18-digit form accepts X in either case as the check character and rejects a wrong
		// check digit. The birth date must be real: 18800101 passes, while 18800230, a 30
		// February, fails.
		assertTrue(IdcardValidator.isValidatedAllIdcard("11010519491231002X"));
		assertTrue(IdcardValidator.isValidatedAllIdcard("11010519491231002x"));
		assertFalse(IdcardValidator.isValidatedAllIdcard("110105194912310021"));
		assertTrue(IdcardValidator.isValidatedAllIdcard("440524188001010014"));
		assertFalse(IdcardValidator.isValidatedAllIdcard("440524188002300013"));
		// The 15-digit form carries a two-digit year (491231 is valid, 490230 is not) and takes no
		// X.
		assertTrue(IdcardValidator.isValidatedAllIdcard("110105491231002"));
		assertFalse(IdcardValidator.isValidatedAllIdcard("110105490230002"));
		assertFalse(IdcardValidator.isValidatedAllIdcard("11010549123100X"));
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOneThenThreeToNine() {
		assertTrue(Validators.isMobile("13800138000"));
		assertTrue(Validators.isMobile("19912345678"));
		assertFalse(Validators.isMobile("12800138000"));
		assertFalse(Validators.isMobile("1380013800"));
		assertFalse(Validators.isMobile("138001380001"));
		// Text made only of whitespace counts as empty.
		assertTrue(Validators.isEmpty(" "));
	}
}
