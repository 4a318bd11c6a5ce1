// Stand-in for Brigadier's CommandSyntaxException: a command error with its message and, when known,
// the input and cursor ("... at position 9: symbiote <--[HERE]").
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;
    public static final BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();
    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        // This stub never records stack traces (writableStackTrace is false), unlike Brigadier,
        // which records them by default.
        super(message.getString(), null, true, false);
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() {
        return message;
    }

    public String getContext() {
        if (input == null || cursor < 0) return null;
        int c = Math.min(input.length(), cursor);
        return (c > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, c - CONTEXT_AMOUNT), c) + "<--[HERE]";
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }

    /** The dispatcher's own errors. */
    public static class BuiltInExceptions {
        private static SimpleCommandExceptionType simple(String text) {
            return new SimpleCommandExceptionType(new LiteralMessage(text));
        }

        /**
         * Plain Brigadier's text for this error is "Unknown command".
         */
        private final SimpleCommandExceptionType unknownCommand = simple("Unknown or incomplete command");
        private final SimpleCommandExceptionType unknownArgument = simple("Incorrect argument for command");
        private final SimpleCommandExceptionType expectedSeparator = simple("Expected whitespace to end one argument, but found trailing data");
        private final DynamicCommandExceptionType literalIncorrect = new DynamicCommandExceptionType(v -> new LiteralMessage("Expected literal " + v));

        public SimpleCommandExceptionType dispatcherUnknownCommand() {
            return unknownCommand;
        }

        public SimpleCommandExceptionType dispatcherUnknownArgument() {
            return unknownArgument;
        }

        public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
            return expectedSeparator;
        }

        public DynamicCommandExceptionType literalIncorrect() {
            return literalIncorrect;
        }
    }
}
