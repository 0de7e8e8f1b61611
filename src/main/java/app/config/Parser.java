package app.config;

/**
 * Converts a string into a concrete instance.
 */
public interface Parser<I> {
    /**
     * Parses the string into the required instance type.
     */
    I parse(String str);
}
