package com.stripe.cots.aidlservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ConnectTest {

    @Test
    public void runsAProgramOfOpcodes() {
        Connect machine = new Connect();
        // push 50, push 7, divide, add 13, pop into the register: 50 / 7 + 13
        for (int opcode : new int[]{57, 64, 56, 60, 24}) {
            assertEquals(0, machine.execute(opcode));
        }
        assertEquals(20, machine.intRegister);

        machine.objectOperand = "card";
        machine.intOperand = 1;
        // push the operand, pop one slot, read it
        for (int opcode : new int[]{4, 2, 3}) {
            machine.execute(opcode);
        }
        assertSame("card", machine.objectRegister);

        assertEquals(99, machine.execute(99));
    }
}
