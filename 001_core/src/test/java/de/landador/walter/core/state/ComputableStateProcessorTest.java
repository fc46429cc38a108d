/*
 * Checks that ComputableStateProcessor asks a supplier registered per State type for the current
 * state on each query, and matches states singly or as all, any or none of a set. It also checks
 * that StateProcessable forwards these checks to its processor, and that every match fails when it
 * has none.
 */
package de.landador.walter.core.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.landador.walter.core.state.api.State;
import de.landador.walter.core.state.api.StateProcessable;
import de.landador.walter.core.state.api.StateProcessor;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class ComputableStateProcessorTest {

    /**
     * Two State enums, so that matching can be checked across types.
     */
    enum Light implements State { ON, OFF }

    enum Door implements State { OPEN, CLOSED }

    @Test
    void matchesTheComputedCurrentStates() {
        // The light's state is read through this supplier, so changing the reference later changes
        // what the processor reports.
        final AtomicReference<Light> light = new AtomicReference<>(Light.ON);
        final StateProcessor processor = new ComputableStateProcessor()
                .register(Light.class, light::get)
                .register(Door.class, () -> Door.CLOSED);

        assertEquals(Light.ON, processor.currentState(Light.class));
        assertTrue(processor.match(Light.ON));
        assertFalse(processor.match(Light.OFF));
        assertTrue(processor.matchAll(Light.ON, Door.CLOSED));
        assertFalse(processor.matchAll(Light.ON, Door.OPEN));
        assertTrue(processor.matchAny(Light.OFF, Door.CLOSED));
        assertFalse(processor.matchAny(Light.OFF, Door.OPEN));
        // matchNone holds only when neither Light.OFF nor Door.OPEN is current.
        assertTrue(processor.matchNone(Light.OFF, Door.OPEN));
        assertFalse(processor.matchNone(Light.ON, Door.OPEN));

        // After the light goes off, the same processor reports OFF without being registered again.
        light.set(Light.OFF);
        final StateProcessable processable = () -> processor;
        assertEquals(Light.OFF, processable.processState(Light.class));
        assertTrue(processable.matchState(Light.OFF));
        assertTrue(processable.matchAllStates(Light.OFF, Door.CLOSED));
        assertTrue(processable.matchAnyState(Light.ON, Door.CLOSED));
        assertTrue(processable.matchNoneState(Light.ON, Door.OPEN));
    }

    @Test
    void withoutProcessorNothingMatches() {
        // With a null processor, processState gives null and every match is false, matchNoneState
        // included.
        final StateProcessable processable = () -> null;
        assertNull(processable.processState(Light.class));
        assertFalse(processable.matchState(Light.ON));
        assertFalse(processable.matchAllStates(Light.ON));
        assertFalse(processable.matchAnyState(Light.ON));
        assertFalse(processable.matchNoneState(Light.ON));
    }
}
