// Stand-in for Brigadier's StringReader: a cursor over typed text, with Brigadier's quoting rules.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String readUnquotedString() {
        int start = cursor;
        // Takes any Unicode letter or digit; Brigadier takes only ASCII ones besides _-.+.
        while (canRead() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"' && peek() != '\'') {
            return readUnquotedString();
        }
        char quote = string.charAt(cursor++);
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == quote) {
                return result.toString();
            }
            // Keeps any escaped character; Brigadier throws unless it is the quote or backslash.
            result.append(c == '\\' && canRead() ? string.charAt(cursor++) : c);
        }
        throw new CommandSyntaxException(() -> "Unclosed quoted string");
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) {
            throw new CommandSyntaxException(() -> "Expected '" + c + "' at position " + cursor);
        }
        cursor++;
    }
}
