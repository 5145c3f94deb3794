/*
 * Interprets one int opcode per call against a small machine of 12-slot stacks, a read cursor and
 * public register and operand fields. Callers set an operand field such as intOperand or
 * objectOperand, call execute, then read intRegister or objectRegister. Push opcodes place
 * constants or operands on the top, most arithmetic opcodes pop the top int and fold it into the
 * one below, and test opcodes pop into intRegister as 0 or 1. Opcode 2 marks a frame from which
 * opcodes 3 and 8 read upward through readIndex. The constructor values sit in slots 8 to 11 of
 * the same arrays the stacks use.
 */
package com.stripe.cots.aidlservice;

/**
 * Small stack machine: each opcode passed to {@link #execute(int)} works on the int and
 * object stacks and the public registers.
 */
public class Connect {

    /**
     * The int and object stacks share one stackPointer, so a push onto one leaves the other's slot
     * at that index as it was. With 12 slots, a push past index 11 throws
     * ArrayIndexOutOfBoundsException, and a push that reaches index 8 replaces a constructor
     * value.
     */
    private final int intStack[] = new int[12];
    private final long longStack[] = new long[12];
    private final float floatStack[] = new float[12];
    private final double doubleStack[] = new double[12];
    private final Object objectStack[] = new Object[12];
    /**
     * Index of the next free slot; the top value is always at stackPointer - 1.
     */
    private int stackPointer = 0;

    /**
     * Starts at -1, so opcodes 3 and 8 throw until opcode 2 has set it.
     */
    private int readIndex = -1;

    public int intRegister;
    public long longRegister;
    public float floatRegister;
    public double doubleRegister;
    public Object objectRegister;

    /**
     * Inputs read by push opcodes: objectOperand by 4 and 29, intOperand by 9 and, as a frame
     * size, by 2.
     */
    public Object objectOperand;
    public int intOperand;
    public long longValue;
    public float floatOperand;
    public double doubleOperand;

    /**
     * Leaves every slot at zero or null.
     */
    public Connect() {
    }

    // Slots 8 to 11 of the stacks hold the values handed to the constructor.
    public Connect(Object object) {
        objectStack[8] = object;
    }

    public Connect(Object object, Object otherObject) {
        objectStack[8] = object;
        objectStack[9] = otherObject;
    }

    public Connect(Object object, Object otherObject, int intValue, int otherIntValue) {
        objectStack[8] = object;
        objectStack[9] = otherObject;
        intStack[10] = intValue;
        intStack[11] = otherIntValue;
    }

    /**
     * Runs one opcode. Returns 0 when the opcode is known, otherwise the opcode itself.
     */
    public int execute(int opcode) {
        switch( opcode )
        {
            case 1:
            {
                // Copies the first constructor object onto the top without clearing slot 8.
                objectStack[stackPointer++] = objectStack[8];
                return 0;
            }
            case 2:
            {
                // Drops intOperand slots at once and points readIndex at the new top, so opcodes 3
                // and 8 can read the dropped values in push order. With stackPointer 5 and
                // intOperand 2, both become 3 and reads come from slots 3 and then 4.
                readIndex = stackPointer -= intOperand;
                return 0;
            }
            case 3:
            {
                // Reads the object at readIndex and advances it, then clears the slot just read so
                // no reference is left behind in the dropped frame.
                objectRegister = objectStack[readIndex++];
                objectStack[readIndex - 1] = null;
                return 0;
            }
            case 4:
            {
                objectStack[stackPointer++] = objectOperand;
                return 0;
            }
            case 5:
            {
                // Pops an object; intRegister becomes 1 when it was null and 0 otherwise.
                intRegister = objectStack[--stackPointer] != null ? 0 : 1;
                objectStack[stackPointer] = null;
                return 0;
            }
            case 6:
            {
                // Duplicates the top object.
                objectStack[stackPointer] = objectStack[stackPointer - 1];
                stackPointer += 1;
                return 0;
            }
            case 7:
            {
                --stackPointer;
                objectStack[stackPointer] = null;
                return 0;
            }
            case 8:
            {
                // Unlike opcode 3, leaves the int slot untouched after reading it.
                intRegister = intStack[ readIndex++ ];
                return 0;
            }
            case 9:
            {
                intStack[ stackPointer++] = intOperand;
                return 0;
            }
            case 10:
            {
                intStack[ stackPointer++] = 0;
                return 0;
            }
            case 11:
            {
                // Nulls the top object while stackPointer ends where it started.
                objectStack[--stackPointer] = null;
                objectStack[stackPointer++] = null;
                return 0;
            }
            case 12:
            {
                // Net effect is a single push of 2 % 2: both slots get 2, the pointer drops back
                // by one and the lower slot becomes 0.
                intStack[stackPointer++] = 2;
                intStack[stackPointer++] = 2;
                stackPointer -= 1;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                return 0;
            }
            case 13:
            {
                // Does nothing and falls through to the final return 0.
                break;
            }
            case 14:
            {
                // Moves the top object into objectRegister and clears its slot, but stackPointer
                // is not lowered.
                objectRegister = objectStack[stackPointer - 1];
                objectStack[stackPointer - 1] = null;
                break;
            }
            case 15:
            {
                intStack[stackPointer++] = 1;
                return 0;
            }
            case 16:
            {
                stackPointer -= 1;
                // Pops the top int and adds it to the one below.
                intStack[stackPointer - 1] += intStack[stackPointer];
                return 0;
            }
            case 17:
            {
                // Pushes a copy of the top reduced modulo 128 and keeps the original below it. The
                // 128 is written one slot above and is not counted, so a top of 300 leaves 300 and
                // then 44.
                intStack[stackPointer] = intStack[stackPointer - 1];
                intStack[stackPointer + 1] = 128;
                stackPointer += 1;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                return 0;
            }
            case 18:
            {
                intStack[ stackPointer++ ] = 2;
                return 0;
            }
            case 19:
            {
                stackPointer -= 1;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                return 0;
            }
            case 20:
            {
                // Pops an int; intRegister becomes 1 for any nonzero value and 0 for zero.
                intRegister = intStack[--stackPointer] == 0 ? 0 : 1;
                return 0;
            }
            case 21:
            {
                objectStack[stackPointer++] = null;
                return 0;
            }
            case 22:
            {
                // Adds 115 to the top and then duplicates it, so a top of 10 leaves 125, 125.
                intStack[ stackPointer++ ] = 115;
                stackPointer -= 1;
                intStack[stackPointer - 1] += intStack[stackPointer];
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer += 1;
                return 0;
            }
            case 23:
            {
                intStack[ stackPointer++ ] = 128;
                return 0;
            }
            case 24:
            {
                // Pops the top int into intRegister.
                intRegister = intStack[--stackPointer];
                return 0;
            }
            case 25:
            {
                intStack[ stackPointer++ ] = 1;
                return 0;
            }
            case 26:
            {
                intStack[ stackPointer++ ] = 49;
                return 0;
            }
            case 27:
            {
                intStack[ stackPointer++ ] = 92;
                return 0;
            }
            case 28:
            {
                intStack[stackPointer++] = 88;
                return 0;
            }
            case 29:
            {
                // Clears the object stack and leaves only the operand on it.
                int slot = stackPointer - 1;
                while (  slot >= 0 )
                {
                    objectStack[slot--] = null;
                }
                stackPointer = 1;
                objectStack[0] = objectOperand;
                return 0;
            }
            case 30:
            {
                // Adds 7 to the top, using the free slot above as scratch, and then pushes a copy,
                // so 1 becomes 8, 8.
                intStack[stackPointer] = 7;
                intStack[stackPointer - 1] += intStack[stackPointer];
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer += 1;
                return 0;
            }
            case 31:
            {
                // Reduces the top modulo 128 in place. Java's % keeps the dividend's sign, so 300
                // becomes 44 while -5 stays -5.
                intStack[stackPointer] = 128;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                return 0;
            }
            case 32:
            {
                // Inverse of opcode 20: 1 for zero, 0 otherwise.
                intRegister = intStack[--stackPointer] != 0 ? 0 : 1;
                return 0;
            }
            case 33:
            {
                // Replaces the top with its remainder modulo 2, so 7 becomes 1.
                intStack[stackPointer] = 2;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                return 0;
            }
            case 34:
            {
                intStack[stackPointer++] = 2;
                intStack[stackPointer++] = 2;
                return 0;
            }
            case 35:
            {
                // Folds the top two ints by modulo, then pops that result too and nulls the object
                // slot at that index, removing two entries in all.
                stackPointer -= 1;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                stackPointer -= 1;
                objectStack[stackPointer] = null;
                return 0;
            }
            case 36:
            {
                intStack[stackPointer++] = 97;
                return 0;
            }
            case 37:
            {
                stackPointer -= 1;
                // Adds the top two, then pushes a copy of the sum followed by 128, so 3 and 4
                // leave 7, 7, 128.
                intStack[stackPointer - 1] += intStack[stackPointer];
                stackPointer += 1;
                intStack[stackPointer - 1] = intStack[stackPointer - 2];
                intStack[stackPointer++] = 128;
                return 0;
            }
            case 38:
            {
                // Reads the length of a slot that was just cleared, so this always throws.
                int top = stackPointer++;
                objectStack[top] = null;
                Object array = objectStack[top];
                objectStack[top] = null;
                intStack[top] = ((int[]) array).length;
                return 0;
            }
            case 39:
            {
                intStack[stackPointer++] = 22;
                return 0;
            }
            case 40:
            {
                intStack[stackPointer++] = 63;
                return 0;
            }
            case 41:
            {
                intStack[ stackPointer++] = 0;
                intStack[ stackPointer++] = 0;
                intStack[ stackPointer++] = 0;
                return 0;
            }
            case 42:
            {
                objectStack[stackPointer - 1] = null;
                // Replaces the top object with the one in slot 8; the null written first is
                // overwritten at once.
                objectStack[stackPointer - 1] = objectStack[8];
                return 0;
            }
            case 43:
            {
                objectStack[stackPointer++] = null;
                objectStack[stackPointer++] = null;
                return 0;
            }
            case 44:
            {
                // Takes two slots: a copy of slot 8, then null.
                objectStack[stackPointer++] = objectStack[8];
                objectStack[stackPointer++] = null;
                return 0;
            }
            case 45:
            {
                // Takes two slots: 3 on the int stack, then null on the object stack at the next
                // index.
                intStack[stackPointer++] = 3;
                objectStack[stackPointer++] = null;
                return 0;
            }
            case 46:
            {
                // Reduces the top modulo 2, then pops that result and nulls its object slot. A top
                // of 5 becomes 1 and is then dropped, so the stack ends one entry shorter than
                // before.
                intStack[stackPointer++] = 2;
                stackPointer -= 1;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                stackPointer -= 1;
                objectStack[stackPointer] = null;
                return 0;
            }
            case 47:
            {
                intStack[stackPointer++] = 121;
                return 0;
            }
            case 48:
            {
                stackPointer -= 1;
                // Adds the top two and duplicates the sum, so 2 and 3 become 5, 5.
                intStack[stackPointer - 1] += intStack[stackPointer];
                stackPointer += 1;
                intStack[stackPointer - 1] = intStack[stackPointer - 2];
                return 0;
            }
            case 49:
            {
                // Takes three slots, alternating object, int and object stacks.
                objectStack[stackPointer++] = null;
                intStack[stackPointer++] = 1;
                objectStack[stackPointer++] = null;
                return 0;
            }
            case 50:
            {
                intStack[stackPointer++] = 3;
                return 0;
            }
            case 51:
            {
                // Duplicates the top int.
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer += 1;
                return 0;
            }
            case 52:
            {
                // Same shape as opcode 22 with 121: 4 leaves 125, 125.
                intStack[stackPointer++] = 121;
                stackPointer -= 1;
                intStack[stackPointer - 1] += intStack[stackPointer];
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer += 1;
                return 0;
            }
            case 53:
            {
                intStack[stackPointer++] = 65;
                return 0;
            }
            case 54:
            {
                intStack[stackPointer++] = 29;
                return 0;
            }
            case 55:
            {
                intStack[stackPointer++] = 0;
                return 0;
            }
            case 56:
            {
                stackPointer -= 1;
                // Pops the divisor and divides the value below it, truncating toward zero. 7 and 2
                // give 3, and a 0 divisor throws ArithmeticException.
                intStack[stackPointer - 1] /= intStack[stackPointer];
                return 0;
            }
            case 57:
            {
                intStack[stackPointer++] = 50;
                return 0;
            }
            case 58:
            {
                intStack[stackPointer++] = 4;
                return 0;
            }
            case 59:
            {
                // Copies the top int into intRegister without popping it, unlike opcode 24.
                intRegister = intStack[stackPointer - 1];
                return 0;
            }
            case 60:
            {
                intStack[stackPointer++] = 13;
                stackPointer -= 1;
                // Adds 13 to the top in place.
                intStack[stackPointer - 1] += intStack[stackPointer];
                return 0;
            }
            case 61:
            {
                // Duplicates the top int and pushes 128 above it, so 9 leaves 9, 9, 128.
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer += 1;
                intStack[stackPointer++] = 128;
                return 0;
            }
            case 62:
            {
                // Divides by zero, so this always throws.
                intStack[stackPointer++] = 76;
                intStack[stackPointer++] = 0;
                stackPointer -= 1;
                intStack[stackPointer - 1] /= intStack[stackPointer];
                return 0;
            }
            case 63:
            {
                intStack[stackPointer++] = 27;
                stackPointer -= 1;
                // Adds 27 to the top in place.
                intStack[stackPointer - 1] += intStack[stackPointer];
                return 0;
            }
            case 64:
            {
                intStack[stackPointer++] = 7;
                return 0;
            }
            case 65:
            {
                intStack[stackPointer++] = 91;
                return 0;
            }
            case 66:
            {
                intStack[stackPointer++] = 55;
                return 0;
            }
            case 67:
            {
                intStack[stackPointer++] = 45;
                stackPointer -= 1;
                intStack[stackPointer - 1] += intStack[stackPointer];
                // Adds 45 to the top and duplicates the result.
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer += 1;
                return 0;
            }
            case 68:
            {
                intStack[stackPointer++] = 33;
                return 0;
            }
            case 69:
            {
                intStack[stackPointer++] = 65;
                stackPointer -= 1;
                // Adds 65 to the top in place.
                intStack[stackPointer - 1] += intStack[stackPointer];
                return 0;
            }
            case 70:
            {
                // Pops an int[] from the object stack and writes its length to the int slot at
                // that index, which ends up one past the new top. A non-array top throws
                // ClassCastException and a null top throws NullPointerException.
                Object array = objectStack[stackPointer - 1];
                objectStack[stackPointer - 1] = null;
                intStack[stackPointer - 1] = ((int[]) array).length;
                objectStack[--stackPointer] = null;
                return 0;
            }
            default:
            {
                // Unknown opcodes change no state and come back as given; opcode 0 also lands
                // here, so it too returns 0.
                return opcode;
            }
        }
        // Reached only by opcodes 13 and 14, which break instead of returning.
        return 0;
    }
}
