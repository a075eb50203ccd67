/*
 * Checks that CheckSystem.compare compares dotted versions field by field as numbers, so 2.15.10
 * meets a 2.15.3 minimum while 2.9.9 does not.
 */
package torvira.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckSystemTest {

    @Test
    public void compareTellsVersionsAtLeastTheMinimum() {
        CheckSystem c = new CheckSystem();
        assertTrue(c.compare("4.2.2", "2.15.3"));
        assertTrue(c.compare("2.15.10", "2.15.3"));
        assertTrue(c.compare("2.15.3", "2.15.3"));
        assertFalse(c.compare("2.14.10", "2.15.3"));
        assertFalse(c.compare("2.9.9", "2.15.3"));
    }
}
