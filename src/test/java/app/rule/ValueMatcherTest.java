package app.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The online-config rules compare versions part by part once a value has three or more parts. */
public class ValueMatcherTest {
    @Test
    public void versionsCompareByPartsAndDecimalsByValue() {
        assertTrue(ValueMatcher.gt("1.10.0", "1.9.0"));
        assertFalse(ValueMatcher.gt("1.10", "1.9"));
        assertTrue(ValueMatcher.between("2.201.0", "2.2.0", "2.300"));
        assertTrue(ValueMatcher.eq("1.0", "1.0.0", true));
        assertFalse(ValueMatcher.eq("1.0", "1.0.0", false));
        assertTrue(ValueMatcher.include(5, Arrays.asList("4", "5"), false));
        assertFalse(ValueMatcher.notNull(new StringBuilder()));
    }
}
