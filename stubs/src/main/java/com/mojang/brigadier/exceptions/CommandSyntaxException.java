// Stand-in for Brigadier's CommandSyntaxException: see stubs/README.md.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        // Brigadier also drops the context for a negative cursor, but this stub checks only for
        // null input.
        if (input == null) {
            return message;
        }
        int end = Math.min(cursor, input.length());
        return message + " at position " + cursor + ": " + (end > 10 ? "..." : "")
                + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
    }
}
