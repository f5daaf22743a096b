package text;

public final class StringConcat {

    private StringConcat() {
    }

    /** Appends both strings to the builder and returns the whole text. */
    public static String build(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
