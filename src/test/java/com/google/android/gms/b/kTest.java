/*
 * Tests the in-place step of k on an f state, using reflection to fill, read and combine every
 * declared field of f as an int. The first test checks that one step changes ʻʻ and ends with ˋᐧ
 * equal to the bitwise complement of ʻʻ. The second test merges two random states bit by bit under
 * a random mask, and requires that merging then stepping gives the same result as stepping each
 * state then merging.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Random;
import org.junit.Test;

public class kTest {

    private static final Field[] FIELDS = f.class.getDeclaredFields();

    private static f filled(Random random) throws IllegalAccessException {
        f state = new f();
        for (Field field : FIELDS) {
            field.setInt(state, random.nextInt());
        }
        return state;
    }

    private static f mix(f x, f y, int m) throws IllegalAccessException {
        f state = new f();
        for (Field field : FIELDS) {
            // Each bit comes from x where m has a 1 and from y where it has a 0, so m=0b1100,
            // x=0b1010, y=0b0101 gives 0b1000|0b0001 = 0b1001.
            field.setInt(state, (field.getInt(x) & m) | (field.getInt(y) & ~m));
        }
        return state;
    }

    private static f stepped(f state) {
        // Both arrays are null, so the step may only use the state passed to the constructor; the
        // same object is returned, now mutated.
        new k(state).ᴵ(null, null);
        return state;
    }

    @Test
    public void mixesTheGivenStateInPlaceAndLeavesTheComplementOfʻʻInˋᐧ() throws Exception {
        f state = filled(new Random(1));
        int before = state.ʻʻ;
        stepped(state);
        assertNotEquals(before, state.ʻʻ);
        assertEquals(~state.ʻʻ, state.ˋᐧ);
    }

    @Test
    public void eachBitPositionIsASeparateLane() throws Exception {
        Random random = new Random(2);
        f x = filled(random);
        f y = filled(random);
        int m = random.nextInt();
        f mixed = stepped(mix(x, y, m));
        // Equality for every field and mask means no bit position affects another.
        f expected = mix(stepped(x), stepped(y), m);
        for (Field field : FIELDS) {
            assertEquals(field.getName(), field.getInt(expected), field.getInt(mixed));
        }
    }
}
