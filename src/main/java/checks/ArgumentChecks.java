package checks;

/**
 * Argument checks that throw IllegalArgumentException naming the argument.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static <T> T checkNotNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        // The argument is returned, so a check can wrap an assignment.
        return argument;
    }

    /**
     * Accepts a positive number only.
     */
    public static int checkNumber(int number, String name) {
        // Zero is rejected as well as negative numbers.
        if (number <= 0) {
            throw new IllegalArgumentException(name + " may not be negative or zero");
        }
        return number;
    }
}
