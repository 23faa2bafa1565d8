/*
 * Checks InputValidator.isValid on typed addresses. Surrounding spaces are accepted. Empty or
 * blank input, a missing part, a domain without a dot and an inner space are refused.
 */
package app.core

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The email login sends only a well-formed address. */
class InputValidatorTest {

    @Test
    fun acceptsWellFormedAddresses() {
        assertTrue(InputValidator.isValid("alice@example.com"))
        assertTrue(InputValidator.isValid(" bob@example.co.uk "))
    }

    @Test
    fun refusesEmptyOrMalformedAddresses() {
        for (typed in listOf("", "   ", "alice", "alice@", "@example.com", "alice@example", "alice example@x.com")) {
            // The typed string is the assertion message, so a failure names the input.
            assertFalse(typed, InputValidator.isValid(typed))
        }
    }
}
