/*
 * Checks the summing and traversal helpers that AbstractDataFunction gives its subclasses. It uses
 * CountFunction, a minimal subclass whose only state is a counter that reset clears.
 */
package com.fr.data.util.function;

import com.fr.data.impl.GroupList;
import com.fr.stable.Primitive;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class AbstractDataFunctionTest {

    static class CountFunction extends AbstractDataFunction {
        int count;

        public void reset() {
            count = 0;
        }
    }

    @Test
    public void sumsNumbersBooleansAndNumericText() {
        CountFunction f = new CountFunction();
        double sum = f.addData(0.1, 0);
        sum = f.addData(0.2, sum);
        // The zero tolerance demands exactly 0.3. Plain double addition of 0.1 and 0.2 does not
        // give 0.3 exactly, so addData must add without that binary rounding error.
        assertEquals(0.3, sum, 0);
        sum = f.addData(Boolean.TRUE, sum);
        sum = f.addData(Boolean.FALSE, sum);
        sum = f.addData("2.5", sum);
        // TRUE adds 1, FALSE adds 0 and numeric text is parsed: 0.3 + 1 + 0 + 2.5 = 3.8.
        assertEquals(3.8, sum, 1e-12);
    }

    @Test
    public void skipsNullPrimitiveNullAndOtherText() {
        CountFunction f = new CountFunction();
        assertEquals(1.5, f.addData(null, 1.5), 0);
        assertEquals(1.5, f.addData(Primitive.NULL, 1.5), 0);
        assertEquals(1.5, f.addData("abc", 1.5), 0);
    }

    @Test
    public void traverseAddsToTheGroupAndCloneStartsReset() throws Exception {
        CountFunction f = new CountFunction();
        GroupList holder = new GroupList();
        f.cal_when_traverse_result(holder, "x");
        assertEquals(1, holder.size());
        assertEquals("x", holder.get(0));

        f.count = 7;
        // The clone starts from the reset state, yet it equals the original even though their
        // counts differ (0 against 7).
        CountFunction copy = (CountFunction) f.clone();
        assertNotSame(f, copy);
        assertEquals(0, copy.count);
        assertEquals(7, f.count);
        assertEquals(f, copy);
    }
}
