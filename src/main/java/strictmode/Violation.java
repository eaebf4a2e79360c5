package strictmode;

/**
 * A strict-mode policy violation, reported to the policy's listener or thrown under PENALTY_DEATH.
 */
public class Violation extends RuntimeException {
    public Violation(String message) {
        super(message);
    }
}
