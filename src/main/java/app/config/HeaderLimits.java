/*
 * Holds two immutable integer limits, maximum header count and maximum line length, set through
 * the nested builder. The builder starts both values at -1 and build() passes them through
 * unchanged, so any limit never set reaches the result as -1.
 */
package app.config;

public class HeaderLimits implements Cloneable {
    private final int maxHeaderCount;
    private final int maxLineLength;
    
    public static HeaderLimitsBuilder builder() {
        return new HeaderLimitsBuilder();
    }

    public int getMaxHeaderCount() {
        return this.maxHeaderCount;
    }

    public int getMaxLineLength() {
        return this.maxLineLength;
    }

    /**
     * Both fields are primitive ints, so the shallow copy made by Object.clone fully duplicates
     * the limits.
     */
    protected HeaderLimits clone() throws CloneNotSupportedException {
        return (HeaderLimits) super.clone();
    }

    public String toString() {
        return "[maxLineLength=" + this.maxLineLength + ", maxHeaderCount=" + this.maxHeaderCount + "]";
    }

    /**
     * Takes line length first and header count second, the reverse of the field declaration order,
     * so positional callers must keep this order.
     */
    HeaderLimits(int maxLineLength, int maxHeaderCount) {
        this.maxLineLength = maxLineLength;
        this.maxHeaderCount = maxHeaderCount;
    }

    public static class HeaderLimitsBuilder {
        private int maxHeaderCount;
        private int maxLineLength;

        /**
         * Starts both limits at -1; for example, setting only a header count of 100 builds an
         * object printing [maxLineLength=-1, maxHeaderCount=100].
         */
        HeaderLimitsBuilder() {
            this.maxLineLength = -1;
            this.maxHeaderCount = -1;
        }

        public HeaderLimitsBuilder setMaxHeaderCount(int maxHeaderCount) {
            this.maxHeaderCount = maxHeaderCount;
            return this;
        }

        public HeaderLimits build() {
            return new HeaderLimits(this.maxLineLength, this.maxHeaderCount);
        }

        public HeaderLimitsBuilder setMaxLineLength(int maxLineLength) {
            this.maxLineLength = maxLineLength;
            return this;
        }
    }

    static {
        // Runs once when the class loads, building a default instance and discarding it.
        builder().build();
    }
}
