package util;

/** Enums stored as ints hold ordinal + 1, so that 0 can stand for null. */
public final class EnumUnboxing {
    public static int ordinal(int unboxed) {
        return unboxed - 1;
    }
}
