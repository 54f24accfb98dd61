/*
 * Checks EventLogGenerator.generateTraces, which turns an expression of activities joined by "+"
 * (sequence) and "|" (interleaving) into every trace the expression allows. Each trace is written
 * as space-separated activities. Bad expressions make it throw an Exception whose message names
 * the problem.
 */
package welbevex.bpm.elm.santeramo.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EventLogGeneratorTest {

	EventLogGenerator generator = new EventLogGenerator();

	@Test
	void sequenceAndInterleavingCombineTheirTraces() throws Exception {
		assertArrayEquals(new String[] { "A B C" }, generator.generateTraces("A + B + C"));
		assertArrayEquals(new String[] { "A B", "B A" }, generator.generateTraces("A | B"));
		// The result equals (A | B) + D. Reading it as A | (B + D) would give a third trace, B D
		// A.
		assertArrayEquals(new String[] { "A B D", "B A D" }, generator.generateTraces("A | B + D"));
	}

	@Test
	void nestedParenthesesAreEvaluatedFirst() throws Exception {
		// The inner sequence A B C stays in order while D is inserted at each of its four
		// positions, which gives four traces in the order shown.
		assertArrayEquals(new String[] { "A B C D", "A B D C", "A D B C", "D A B C" },
				generator.generateTraces("((A + B) + C) | D"));
	}

	@Test
	void badExpressionsGiveTheirMessage() {
		assertEquals("Invalid expression: there are 2 more right parenthesis.",
				assertThrows(Exception.class, () -> generator.generateTraces("A + B))")).getMessage());
		assertEquals("Invalid expression: there is 1 more left parenthesis.",
				assertThrows(Exception.class, () -> generator.generateTraces("(A")).getMessage());
		assertEquals("Invalid expression: no character entered.",
				assertThrows(Exception.class, () -> generator.generateTraces("   ")).getMessage());
		assertEquals("Invalid expression: an operand or an operator is missing.",
				assertThrows(Exception.class, () -> generator.generateTraces("(A)(B + C)")).getMessage());
		assertTrue(assertThrows(Exception.class, () -> generator.generateTraces("A & B")).getMessage()
				.startsWith("Invalid expression: use only"));
	}
}
